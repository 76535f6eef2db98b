/*
 * Lists the user's messages: initView asks AccountPresenter for them under the action
 * "action_messages", and the success callback fills the recycler view with one item per message
 * showing title, body and time.
 */
package tech.mango.mvp.ui.activity;

import android.content.Context;

import java.util.List;

import cn.pelmebex.R;

import tech.mango.base.BaseActivity;
import tech.mango.mvp.beans.MessageBean;
import tech.mango.utils.context_utils.ActivityStarter;

import unnamed.AccountPresenter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickUtils;
import unnamed.DateUtils;

/**
 * The user's messages from the server.
 */
public class MessageListActivity extends BaseActivity {

    public static void start(Context context) {
        new ActivityStarter.Builder(context, MessageListActivity.class).build().start();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initView() {
        setTopBarTitle(getString(R.string.messages));
        // This is the screen's only request, which is why onHttpSuccess below does not check the
        // action.
        getPresenter(AccountPresenter.class).requestMessages("action_messages");
    }

    @Override
    public void onHttpSuccess(String action, Object data) {
        // Each successful response builds a new adapter over the returned list; the cast assumes
        // the data for this action is a List of MessageBean.
        ClickUtils.setupRecyclerView(findViewById(R.id.message_rv),
                new BaseRecyclerAdapter<MessageBean>(this, (List<MessageBean>) data) {
                    @Override
                    public int getItemLayoutId(int viewType) {
                        return R.layout.item_message;
                    }

                    @Override
                    public void bindViewHolder(BaseViewHolder holder, int position, MessageBean message) {
                        holder.getTextView(R.id.message_title_tv).setText(message.getTitle());
                        holder.getTextView(R.id.message_content_tv).setText(message.getContent());
                        // The epoch-millisecond creation time is shown down to the minute.
                        holder.getTextView(R.id.message_time_tv).setText(DateUtils.formatDate(message.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    }
                });
    }
}
