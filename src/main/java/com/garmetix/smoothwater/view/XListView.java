/*
 * The header and footer are added in the constructor, before any adapter is set, and the footer
 * starts hidden. Once a caller enables it, a press on the footer shows the progress bar and calls
 * the listener's load-more. Further presses are ignored until the caller runs stopLoadMore, which
 * brings the hint back.
 */
package com.garmetix.smoothwater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garmetix.smoothwater.R;

/**
 * A ListView with a header row (so item positions start at 1) and a footer that loads the next
 * page when it is enabled and pressed.
 */
public class XListView extends ListView {

	public interface OnXListViewListener {
		public void onXListViewRefresh(View view);

		public void onXListViewLoadMore(View view);
	}

	private OnXListViewListener mListener;
	private View mFooterContent;
	private View mFooterProgress;
	private View mFooterHint;
	/**
	 * Set on a press and cleared only by stopLoadMore, so it blocks a second request while one is
	 * running.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Not selectable and with no data, so tapping it gives no item click, but it still takes
		// position 0.
		addHeaderView(inflater.inflate(R.layout.xlistview_header, null), null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	/** Pull-to-refresh: every list turns it off, and the header row stays empty. */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setOnXListViewListener(OnXListViewListener listener) {
		mListener = listener;
	}

	private void startLoadMore() {
		// With no listener the press is dropped, and the footer never enters the loading state.
		if (mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		mListener.onXListViewLoadMore(this);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
	}
}
