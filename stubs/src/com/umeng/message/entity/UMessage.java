/*
 * Stand-in for the push SDK's message: a pushed notification.
 */
package com.umeng.message.entity;

/**
 * This class has no fields, unlike the SDK's UMessage, which carries the pushed title, text and
 * extras.
 */
public class UMessage {
}
