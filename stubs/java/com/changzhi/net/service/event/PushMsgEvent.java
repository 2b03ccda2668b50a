// Replaces the keep-alive client's push event (com.changzhi.net.service.event): one pushed notice.
package com.changzhi.net.service.event;

public class PushMsgEvent {
    private final MsgBody msgbody;

    public PushMsgEvent(MsgBody msgbody) {
        this.msgbody = msgbody;
    }

    public MsgBody getMsgbody() {
        return msgbody;
    }

    public static class MsgBody {
        private final String title;
        private final String content;
        private final String imgurl;
        private final int type;
        private final String linkurl;

        public MsgBody(String title, String content, String imgurl, int type, String linkurl) {
            this.title = title;
            this.content = content;
            this.imgurl = imgurl;
            this.type = type;
            this.linkurl = linkurl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getType() {
            return type;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
