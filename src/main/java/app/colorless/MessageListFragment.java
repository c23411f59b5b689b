package app.colorless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.adapter.MessageListAdapter;
import app.entity.Picture;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.SearchMsgUserKeywordsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.msg.AppMessageServer;
import cn.fenberex.ridiamonds.msg.AppMessageSubscribe;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import ui.BaseFragment;

/**
 * Tab 3 of IndexActivity: the conversations (Application.messageCache), newest first. The
 * chats and the socket keep it current through local broadcasts; a tap opens the conversation
 * and clears its unread count.
 */
public class MessageListFragment extends BaseFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public MessageListAdapter adapter;
    public ArrayList<Picture> conversations = new ArrayList<>();
    public WeakReference<AppCompatActivity> activityRef;
    public LocalBroadcastManager localBroadcastManager;
    public ListReceiver receiver;
    /** Set when the list changed while the view was gone; the next show redraws it. */
    public boolean pendingReload = false;

    public void bindActivity(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        recyclerView = rootView.findViewById(R.id.messageListView);
        rootView.findViewById(R.id.messageSearchBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchMsgUserKeywordsActivity.class);
                intent.putExtra("hint_title", getString(R.string.search_name_phone_numbers));
                startActivity(intent);
            }
        });
        adapter = new MessageListAdapter(rootView.getContext(), conversations);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                openConversation(conversations.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
        localBroadcastManager = LocalBroadcastManager.getInstance(rootView.getContext());
        receiver = new ListReceiver();
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(Application.LOCAL_ACTION));
        refreshList();
        return rootView;
    }

    /** The tab was shown: redraw from the shared conversations. */
    public void onShownRefresh() {
        pendingReload = false;
        refreshList();
    }

    /** The tab was shown after a while: read the saved conversations again, then redraw. */
    public void resumePendingReload() {
        if (Application.getInstance().getUserId() > 0) {
            Application.getInstance().loadMessageList();
        }
        onShownRefresh();
    }

    public final void refreshList() {
        if (rootView == null) {
            pendingReload = true;
            return;
        }
        conversations.clear();
        if (Application.getInstance().getUserId() > 0) {
            conversations.addAll(Application.getInstance().messageCache.values());
        }
        Collections.sort(conversations, new Comparator<Picture>() {
            @Override
            public int compare(Picture a, Picture b) {
                return Long.compare(b.getSize(), a.getSize());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /** Opens a chat (UserMsg), the subscriptions or the system messages of one type. */
    public final void openConversation(Picture conversation) {
        Context context = rootView.getContext();
        if (Application.getInstance().getUserId() == 0) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        Intent intent;
        if (conversation.getUrl().equals("UserMsg")) {
            intent = new Intent(context, AppMessageUserActivity.class);
            intent.putExtra("senderId", conversation.getQuality());
            intent.putExtra("messageTag", conversation.getOpacity());
            intent.putExtra("msgTitle", conversation.getAlt());
            intent.putExtra("messagePortrait", conversation.getName());
        } else {
            intent = new Intent(context, conversation.getUrl().equals("SubscribeMsg") ? AppMessageSubscribe.class : AppMessageServer.class);
            intent.putExtra("messageTag", String.valueOf(conversation.getOpacity()));
        }
        intent.putExtra("messageType", conversation.getUrl());
        intent.putExtra("messageBody", "");
        intent.putExtra("act", "MessageListFragment");
        startActivity(intent);
        Application.getInstance().sendReadReceipt(conversation.getUrl(), conversation.getQuality());
    }

    /** Adds or updates the conversation with a peer from a chat screen's broadcast. */
    public final void updateConversation(String type, int peerId, String name, String portrait, String content, long time) {
        Application app = Application.getInstance();
        Picture conversation = app.messageCache.get(app.buildCacheKey(type, peerId));
        if (conversation == null) {
            conversation = new Picture();
            conversation.setUrl(type);
            conversation.setFormat(type);
            conversation.setQuality(peerId);
            conversation.setOpacity(peerId);
            conversation.setPosition(app.getUserId());
        }
        if (!name.isEmpty()) conversation.setAlt(name);
        if (!portrait.isEmpty()) conversation.setName(portrait);
        if (!content.isEmpty()) conversation.setPath(content);
        if (time > 0) conversation.setSize(time);
        app.cacheMessage(conversation);
        refreshList();
    }

    public class ListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("IntentType");
            if (type == null) return;
            try {
                if (type.equals("editMsgItemData")) {
                    JSONObject body = new JSONObject(intent.getStringExtra("messageBody"));
                    updateConversation(body.optString("messageType", "UserMsg"), body.optInt("to_id"), body.optString("user_name"),
                            body.optString("user_img"), body.optString("messageContent"), body.optLong("add_time"));
                } else if (type.equals("addNullUserMsgItemData")) {
                    updateConversation(intent.getStringExtra("messageType"), intent.getIntExtra("to_id", 0), intent.getStringExtra("user_name"),
                            intent.getStringExtra("user_img"), intent.getStringExtra("messageContent"), intent.getLongExtra("add_time", 0));
                } else if (type.equals("UpdateMessageListView") || type.equals("cleanMsgItemNumber")
                        || type.equals("IsAppLoginMsg") || type.equals("OutLoginMsg")) {
                    refreshList();
                }
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        rootView = null;
        super.onDestroyView();
    }
}
