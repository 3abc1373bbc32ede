/*
 * Reuses WebCommentActivity unchanged under a separate activity class.
 */
package com.valmetor.activity;

public class WebNoteDetailActivity extends WebCommentActivity {
}
