/*
 * Group chat screen built on the Easemob conversation for groupId. initData checks the chat login,
 * sets the title and binds MessageAdapter, which reads straight from that conversation. Every
 * outgoing message goes through sendMessage, which addresses it to the group and refreshes the
 * list once the send succeeds. This holds for typed text and for messages built in
 * onActivityResult from a helper screen's result. Tapping a message hands it to openMessage, which
 * opens a viewer for its type.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.ImageUtils;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.util.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * Group chat (extras "chatType" 2 = group, "groupId"): the group's messages, a text box and send,
 * and the attachments of the helper screens: a common phrase, an @-mention, a location, a picture
 * and a file.
 */
public class ChatActivity extends BaseActivity {
	/**
	 * Request codes of the helper screens; picked pictures come back under
	 * PhotoPicker.REQUEST_CODE instead.
	 */
	private static final int REQUEST_COMMON_WORDS = 1;
	private static final int REQUEST_SELECT_PEOPLE = 2;
	private static final int REQUEST_LOCATION = 3;
	private static final int REQUEST_FILE = 4;

	private String groupId;
	private EMConversation conversation;
	private MessageAdapter adapter;

	private ListView chat_message_list;
	private EditText chat_input;
	private TextView chat_send_btn;
	private TextView chat_common_words_btn;
	private TextView chat_at_btn;
	private TextView chat_location_btn;
	private TextView chat_picture_btn;
	private TextView chat_file_btn;

	@Override
	public String getUMPageName() {
		return "群聊";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_chat);
		// Read from the extras, groupId sets the title, picks the conversation and is the receiver
		// of every message. It is also passed to the mention picker.
		groupId = getIntent().getStringExtra("groupId");
	}

	@Override
	public void findViewById() {
		getTitleId();
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		chat_message_list = (ListView) findViewById(R.id.chat_message_list);
		chat_input = (EditText) findViewById(R.id.chat_input);
		chat_send_btn = (TextView) findViewById(R.id.chat_send_btn);
		chat_common_words_btn = (TextView) findViewById(R.id.chat_common_words_btn);
		chat_at_btn = (TextView) findViewById(R.id.chat_at_btn);
		chat_location_btn = (TextView) findViewById(R.id.chat_location_btn);
		chat_picture_btn = (TextView) findViewById(R.id.chat_picture_btn);
		chat_file_btn = (TextView) findViewById(R.id.chat_file_btn);
	}

	@Override
	public void initData() {
		// Without a chat login the screen closes before the conversation exists. adapter then
		// stays null, which onResume checks for.
		if (!DemoHXSDKHelper.getInstance().isLogined()) {
			ToastUtil.getShortToastByString(appcontext, "抱歉，您的账号没有聊天功能，请重新登录");
			finish();
			return;
		}
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		// Falls back to the raw group id when the group is unknown locally or has no name.
		mTitleTextView.setText(group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : groupId);
		conversation = EMChatManager.getInstance().getConversationByType(groupId, EMConversation.EMConversationType.GroupChat);
		adapter = new MessageAdapter();
		chat_message_list.setAdapter(adapter);
		// Scrolls to the newest message, which is the last one in the conversation.
		chat_message_list.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void setListener() {
		mTitleLeftImageButton.setOnClickListener(this);
		chat_send_btn.setOnClickListener(this);
		chat_common_words_btn.setOnClickListener(this);
		chat_at_btn.setOnClickListener(this);
		chat_location_btn.setOnClickListener(this);
		chat_picture_btn.setOnClickListener(this);
		chat_file_btn.setOnClickListener(this);
		chat_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is used as the conversation's message index, the same indexing
				// MessageAdapter uses.
				openMessage(conversation.getMessage(position));
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.left_imageview:
			finish();
			break;
		case R.id.chat_send_btn:
			String text = chat_input.getText().toString();
			// Blank or whitespace-only input is not sent; any other text is sent as typed, without
			// trimming.
			if (!TextUtils.isEmpty(text.trim())) {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(text));
				sendMessage(message);
				// The input is cleared at once, before the send result is known.
				chat_input.setText("");
			}
			break;
		case R.id.chat_common_words_btn:
			startActivityForResult(new Intent(this, CommonWordsListActivity.class), REQUEST_COMMON_WORDS);
			break;
		case R.id.chat_at_btn:
			startActivityForResult(new Intent(this, SelectPeople.class).putExtra("groupId", groupId), REQUEST_SELECT_PEOPLE);
			break;
		case R.id.chat_location_btn:
			startActivityForResult(new Intent(this, GaodeMapActivity.class), REQUEST_LOCATION);
			break;
		case R.id.chat_picture_btn:
			PhotoPicker.builder().setPhotoCount(1).start(this, PhotoPicker.REQUEST_CODE);
			break;
		case R.id.chat_file_btn:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("*/*");
			pick.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(pick, REQUEST_FILE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A helper screen that is cancelled or returns no data changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_COMMON_WORDS:
			// A common phrase replaces the input, and the cursor moves to its end.
			chat_input.setText(data.getStringExtra("common_words"));
			chat_input.setSelection(chat_input.length());
			break;
		case REQUEST_SELECT_PEOPLE:
			// The picked nickname is appended as "@nick ", with a trailing space so typing can go
			// on.
			chat_input.append("@" + data.getStringExtra("nickName") + " ");
			break;
		case REQUEST_LOCATION:
			EMMessage location = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
			// Missing coordinates fall back to 0.
			location.addBody(new LocationMessageBody(data.getStringExtra("address"),
					data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
			sendMessage(location);
			break;
		case PhotoPicker.REQUEST_CODE:
			ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
			if (photos != null) {
				// Each picked path becomes its own image message.
				for (String path : photos) {
					EMMessage image = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
					image.addBody(new ImageMessageBody(new File(path)));
					sendMessage(image);
				}
			}
			break;
		case REQUEST_FILE:
			// copyToFile returns null on any failure, and then nothing is sent.
			File file = copyToFile(data.getData());
			if (file != null) {
				EMMessage fileMessage = EMMessage.createSendMessage(EMMessage.Type.FILE);
				fileMessage.addBody(new NormalFileMessageBody(file));
				sendMessage(fileMessage);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows messages that arrived while the screen was in the background. It is skipped when
		// initData closed the screen early.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void sendMessage(EMMessage message) {
		// Every outgoing message is a group message addressed to groupId.
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setReceipt(groupId);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The refresh and scroll are moved onto the UI thread before they touch views.
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
						chat_message_list.setSelection(adapter.getCount() - 1);
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						// A failed send is only reported; nothing here retries it.
						ToastUtil.getShortToastByString(appcontext, "发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Opens what a message carries: a picture, a location on the map, or a file. */
	private void openMessage(EMMessage message) {
		Intent intent = new Intent();
		// Text and any other types open nothing.
		switch (message.getType()) {
		case IMAGE:
			intent.setClass(this, ChatBigPictureActivity.class);
			intent.putExtra("username", groupId);
			intent.putExtra("message", message);
			break;
		case LOCATION:
			LocationMessageBody location = (LocationMessageBody) message.getBody();
			intent.setClass(this, GaodeMapActivity.class);
			intent.putExtra("latitude", location.getLatitude());
			intent.putExtra("longitude", location.getLongitude());
			intent.putExtra("address", location.getAddress());
			break;
		case FILE:
			intent.setClass(this, ShowNormalFileActivity.class);
			intent.putExtra("msgbody", message.getBody());
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/** The picked document as a file of this app, to be sent. */
	private File copyToFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: URI already names a local file, so it is used without copying.
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		// The copy goes into the cache dir under the URI's last path segment, so a path ending in
		// /document/42 becomes the file "42". A later pick with the same name overwrites it.
		File file = new File(getCacheDir(), new File(uri.getPath()).getName());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file;
		} catch (Exception e) {
			// Any failure, including a URI the resolver cannot open, shows a toast and yields
			// null.
			ToastUtil.getShortToastByString(appcontext, "发送失败");
			return null;
		} finally {
			// Closes whatever was opened when the copy fails part way.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * A null-safe close that ignores errors raised while closing.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Count and items come live from the conversation, so notifyDataSetChanged is enough
			// to show new messages.
			return conversation.getMsgCount();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getMessage(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again for each message.
			View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
			TextView from = (TextView) v.findViewById(R.id.chat_item_from);
			TextView content = (TextView) v.findViewById(R.id.chat_item_content);
			ImageView image = (ImageView) v.findViewById(R.id.chat_item_image);
			EMMessage message = conversation.getMessage(position);
			from.setText(message.getFrom());
			// Visibility is reset first, since a recycled row may have been an image row.
			content.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			switch (message.getType()) {
			case TXT:
				content.setText(((TextMessageBody) message.getBody()).getMessage());
				break;
			case IMAGE:
				content.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				// Decodes the local copy of the picture with 160 and 160 as the target size for
				// the row.
				image.setImageBitmap(ImageUtils.decodeScaleImage(((ImageMessageBody) message.getBody()).getLocalUrl(), 160, 160));
				break;
			case LOCATION:
				content.setText("[位置]" + ((LocationMessageBody) message.getBody()).getAddress());
				break;
			case FILE:
				content.setText("[文件]" + ((NormalFileMessageBody) message.getBody()).getFileName());
				break;
			default:
				// Any other message type shows a blank content line.
				content.setText("");
			}
			return v;
		}
	}
}
