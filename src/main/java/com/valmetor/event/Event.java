/*
 * Groups event types for EventBus as static nested classes, each either empty or holding one final
 * value set in its constructor, so an event cannot change once posted.
 */
package com.valmetor.event;

/**
 * 全局的EventBus实体类
 */
public class Event {
	public static class NotesEvent {
		public final String url;

		public NotesEvent(String url) {
			this.url = url;
		}
	}


	public static class NotesImgEvent {
		public final String imgUrl;

		public NotesImgEvent(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}

	public static class MessageEvent {

	}

	public static class BroadcastEvent{
		public final String orderNo;

		public BroadcastEvent(String orderNo) {
			this.orderNo = orderNo;
		}
	}

	public static class ContractDetailsEvent{
		public final int type;

		public ContractDetailsEvent(int type) {
			this.type = type;
		}
	}

	/**
	 * The complaint list posts type 0 when its scroll goes idle and 1 while touch-scrolling or
	 * flinging.
	 */
	public static class SlideEvent{
		public final int type;

		public SlideEvent(int type) {
			this.type = type;
		}
	}

	public static class SearchResultEvent{
		public final String key;

		public SearchResultEvent(String key) {
			this.key = key;
		}
	}

	public static class IdentifyMessageEvent{

	}
}
