/*
 * Drives the goods tab of a logged-in station through adding, editing and deleting goods. setUp
 * logs in as SW002, opens the goods tab and waits for its list to load. Each test then opens
 * AddGoodsActivity for a result, fills it in, hands the editor's result back to the main screen
 * and waits for the list to show the change. pick does the same one level down: the editor starts
 * a picker, and the picker's result goes back to the editor.
 */
package com.garmetix.smoothwater;

import static com.garmetix.smoothwater.AppRunner.row;
import static com.garmetix.smoothwater.AppRunner.rows;
import static com.garmetix.smoothwater.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetix.smoothwater.activity.AddGoodsActivity;
import com.garmetix.smoothwater.activity.MainActivity;
import com.garmetix.smoothwater.bean.GoodsItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	/**
	 * Logged-in main screen; the editor is started from it and its result is returned to it.
	 */
	private MainActivity main;
	/**
	 * Loaded goods list. Positions count from 1 here, so rows(goods) is also the position of the
	 * last goods.
	 */
	private ListView goods;

	/**
	 * Besides running before each test, setUp is called again inside the delete test to log in
	 * afresh and reload the list.
	 */
	@Before
	public void setUp() throws Exception {
		main = AppRunner.login("SW002");
		goods = AppRunner.loaded((ListView) AppRunner.tab(main, R.id.main_shangpin, R.id.goods_listview));
	}

	/** Presses a picker's button, taps the first row of the picker and hands the choice back. */
	private void pick(AddGoodsActivity editor, int button) throws Exception {
		editor.findViewById(button).performClick();
		Activity picker = AppRunner.startForResult(editor);
		ListView list = AppRunner.loaded((ListView) picker.findViewById(R.id.brand_listview));
		// Taps the row at position rows(list) of the picker's list; the picker finishes on that
		// tap.
		row(list, rows(list)).findViewById(R.id.brand_view1).performClick();
		// The picker must have finished before returnResult passes its result to the editor.
		assertTrue(picker.isFinishing());
		AppRunner.returnResult(editor, picker);
	}

	@Test
	public void goodsAreAddedWithTheThreePickersAndAPrice() throws Exception {
		assertEquals("怡宝-纯净水", text(row(goods, 1), R.id.order_water_name));
		assertEquals("18.9L桶装", text(row(goods, 1), R.id.order_water_type));
		main.findViewById(R.id.goods_add).performClick();
		AddGoodsActivity editor = AppRunner.startForResult(main);
		// Saving before all three pickers are chosen only shows the "select everything" toast and
		// keeps the editor open.
		editor.findViewById(R.id.add_goods_btn).performClick();
		assertEquals("请选择完全", ShadowToast.getTextOfLatestToast());
		pick(editor, R.id.add_goods_1);
		pick(editor, R.id.add_goods_2);
		pick(editor, R.id.add_goods_3);
		// A picker's choice is written onto its own button's text, so the first button now shows
		// the chosen brand.
		assertEquals("康师傅", ((TextView) editor.findViewById(R.id.add_goods_1)).getText().toString());
		((EditText) editor.findViewById(R.id.add_goods_4)).setText("9");
		editor.findViewById(R.id.add_goods_btn).performClick();
		// The editor finishes only after its save request is answered, so the test waits for that
		// before taking its result.
		AppRunner.waitFor(editor::isFinishing);
		// Counted after the editor closed but before its result is delivered, so the wait below
		// sees the reload that the result triggers.
		int before = rows(goods);
		AppRunner.returnResult(main, editor);
		AppRunner.waitFor(() -> rows(goods) == before + 1);
		// The new goods shows up as the last row, with the price typed into add_goods_4.
		assertEquals("康师傅-山泉水", text(row(goods, rows(goods)), R.id.order_water_name));
		assertEquals("5L瓶装", text(row(goods, rows(goods)), R.id.order_water_type));
		assertEquals("9", text(row(goods, rows(goods)), R.id.order_water_1));
	}

	@Test
	public void aTappedGoodsIsEditedFilledIn() throws Exception {
		// Position 1 is the first goods; tapping it opens the editor filled in, with the button
		// reading "modify".
		goods.performItemClick(row(goods, 1), 1, 1);
		AddGoodsActivity editor = AppRunner.startForResult(main);
		assertEquals("怡宝", ((TextView) editor.findViewById(R.id.add_goods_1)).getText().toString());
		assertEquals("修改", ((TextView) editor.findViewById(R.id.add_goods_btn)).getText().toString());
		EditText price = (EditText) editor.findViewById(R.id.add_goods_4);
		// The current price plus one, for example "18" becomes "19". This always differs from the
		// old text, so the wait below cannot pass before the list reloads.
		String changed = (Integer.parseInt(price.getText().toString()) + 1) + "";
		price.setText(changed);
		editor.findViewById(R.id.add_goods_btn).performClick();
		AppRunner.waitFor(editor::isFinishing);
		AppRunner.returnResult(main, editor);
		AppRunner.waitFor(() -> text(row(goods, 1), R.id.order_water_1).equals(changed));
		assertEquals("怡宝-纯净水", text(row(goods, 1), R.id.order_water_name));
	}

	@Test
	public void aLongPressDeletesTheGoodsAfterAsking() throws Exception {
		int last = rows(goods);
		// The id is read before deleting, so that after the reload no remaining row may carry it.
		int id = ((GoodsItemBean) goods.getAdapter().getItem(last)).getId();
		goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, last), last, last);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这件商品？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// cancle_determine is the dialog's confirm button; the delete starts only after it.
		dialog.findViewById(R.id.cancle_determine).performClick();
		// The list shrinks by one in place once the delete is answered.
		AppRunner.waitFor(() -> rows(goods) == last - 1);
		// Logs in and loads the list again, so the check runs against fresh data rather than the
		// row removed locally.
		setUp();
		for (int i = 1; i <= rows(goods); i++) {
			assertTrue(((GoodsItemBean) goods.getAdapter().getItem(i)).getId() != id);
		}
	}
}
