/*
 * A read-only message record: title, body and a creation time in epoch milliseconds, which
 * MessageListActivity formats down to the minute for display.
 */
package tech.mango.mvp.beans;

/** A message to the user, with when it was sent (epoch ms). */
public class MessageBean {

    private String title;
    private String content;
    private long createTime;

    public MessageBean(String title, String content, long createTime) {
        this.title = title;
        this.content = content;
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
