package cn.fenberex.ridiamonds.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;
import cn.fenberex.ridiamonds.AppDriver;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 1:1 chat over the socket relay and the message host. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void freshStores() {
        ImHost.freshStores();
    }

    @After
    public void closeSocket() throws Exception {
        ImHost.close();
    }

    /** Opens the chat with the customer from the message tab, as a tap on the conversation does. */
    private static AppMessageUserActivity openFromTheTab(IndexActivity index) throws Exception {
        index.bottomNav.setSelectedItemId(R.id.navigation_message);
        AppDriver.settle();
        ImHost.shown(index.messageFragment.recyclerView);
        index.messageFragment.recyclerView.getChildAt(0).performClick();
        AppDriver.settle();
        return AppDriver.open(AppMessageUserActivity.class, ImHost.opened(AppMessageUserActivity.class));
    }

    /** The server's message of the id (the seeded messages are 1 and 2), or null. */
    private static JSONObject kept(Backend b, int id) {
        return b.row("messages", "m_id", id);
    }

    @Test
    public void theChatShowsTheHistorySendsTextToThePeerAndShowsTheReply() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        ImHost.Peer customer = new ImHost.Peer(b, AppDriver.CUSTOMER);
        AppMessageUserActivity chat = openFromTheTab(index);
        String shown = ImHost.shown(chat.messageRecyclerView);
        assertTrue(shown, shown.indexOf("Hello, the certificate of YE5001 is ready.") < shown.indexOf("Thank you, please send it with the stone."));
        assertTrue(shown, shown.indexOf("Hello, the certificate") >= 0);

        // Nothing to send: refused before anything goes out.
        chat.findViewById(R.id.msgSendBut).performClick();
        assertEquals(chat.getString(R.string.send_meg_data_null), ShadowToast.getTextOfLatestToast());
        assertNull(kept(b, 3));

        ((EditText) chat.findViewById(R.id.msgContent)).setText("The stone ships on Monday.");
        chat.findViewById(R.id.msgSendBut).performClick();
        assertTrue(ImHost.shown(chat.messageRecyclerView).contains("The stone ships on Monday."));
        // The server keeps it, hands it to the customer, and the echo gives the row its id.
        ImHost.waitFor(() -> chat.messageList.get(chat.messageList.size() - 1).getMsgId() > 0);
        JSONObject kept = kept(b, 3);
        assertEquals("The stone ships on Monday.", kept.getString("message"));
        assertEquals(3, kept.getInt("receiver_id"));
        assertEquals(kept.getInt("m_id"), chat.messageList.get(chat.messageList.size() - 1).getMsgId());
        assertEquals("The stone ships on Monday.", customer.next("message").getJSONObject("data").getString("message"));

        customer.say(1, "Great, thank you!");
        ImHost.waitFor(() -> chat.messageList.size() == 4);
        shown = ImHost.shown(chat.messageRecyclerView);
        assertTrue(shown, shown.indexOf("The stone ships on Monday.") < shown.indexOf("Great, thank you!"));
        assertEquals(10001, chat.messageList.get(3).getKind());
        // Read as it comes: no notification and no unread count for the chat on screen.
        android.app.NotificationManager nm = (android.app.NotificationManager) chat.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(kept(b, 4).getInt("m_id")));
        assertEquals(0, cn.fenberex.ridiamonds.Application.getInstance().unreadCount);
    }

    @Test
    public void aTextSentWhileTheConnectionIsDownGoesOutOnceItIsBack() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        AppMessageUserActivity chat = openFromTheTab(index);
        ImHost.drop();
        ((EditText) chat.findViewById(R.id.msgContent)).setText("Sent from the lift");
        chat.findViewById(R.id.msgSendBut).performClick();
        // Kept until the socket is back, then sent.
        ImHost.waitFor(() -> chat.messageList.get(chat.messageList.size() - 1).getMsgId() > 0);
        assertEquals("Sent from the lift", kept(b, 3).getString("message"));
    }

    @Test
    public void olderMessagesComeAPageAtATime() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        ImHost.Peer customer = new ImHost.Peer(b, AppDriver.CUSTOMER);
        for (int i = 1; i <= 28; i++) customer.say(1, "Question " + i);
        ImHost.waitFor(() -> kept(b, 30) != null);
        AppMessageUserActivity chat = openFromTheTab(index);
        // The newest 20 of 30.
        assertEquals(20, chat.messageList.size());
        String shown = ImHost.shown(chat.messageRecyclerView);
        assertTrue(shown, shown.contains("Question 9\n") && shown.contains("Question 28\n"));
        assertFalse(shown, shown.contains("Question 8\n"));

        // The header above the messages.
        ((View) chat.loadMoreText.getParent()).performClick();
        AppDriver.settle();
        assertEquals(30, chat.messageList.size());
        shown = ImHost.shown(chat.messageRecyclerView);
        assertTrue(shown, shown.indexOf("Hello, the certificate") < shown.indexOf("Question 1\n"));
        assertTrue(shown, shown.indexOf("Question 8\n") < shown.indexOf("Question 9\n"));
    }

    @Test
    public void aReopenedChatShowsTheKeptMessagesAndThenTheNewerOnes() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.SALESMAN);
        ImHost.Peer supplier = new ImHost.Peer(b, AppDriver.SUPPLIER);
        Intent withSupplier = new Intent().putExtra("senderId", 2).putExtra("messageType", "UserMsg").putExtra("msgTitle", "Lin Mei")
                .putExtra("messagePortrait", "").putExtra("messageTag", 2).putExtra("messageBody", "").putExtra("act", "MessageListFragment");
        org.robolectric.android.controller.ActivityController<AppMessageUserActivity> first =
                org.robolectric.Robolectric.buildActivity(AppMessageUserActivity.class, new Intent(withSupplier)
                        .setClass(RuntimeEnvironment.getApplication(), AppMessageUserActivity.class)).setup();
        AppDriver.settle();
        AppMessageUserActivity chat = first.get();
        ((EditText) chat.findViewById(R.id.msgContent)).setText("Is the 2ct stone still free?");
        chat.findViewById(R.id.msgSendBut).performClick();
        ImHost.waitFor(() -> chat.messageList.get(0).getMsgId() > 0);
        // Closing keeps the chat on the phone.
        first.pause().stop().destroy();
        // Kept by a thread of its own.
        ImHost.waitFor(() -> {
            java.util.List<?> kept = app.cache.UserMessageRepository.switchPartition(1, 2).queryMessages(1, 20);
            return kept != null && kept.size() == 1;
        });
        supplier.say(1, "Yes, until Friday.");
        ImHost.waitFor(() -> kept(b, 4) != null);

        AppMessageUserActivity again = AppDriver.open(AppMessageUserActivity.class, new Intent(withSupplier));
        String shown = ImHost.shown(again.messageRecyclerView);
        assertTrue(shown, shown.indexOf("Is the 2ct stone still free?") >= 0);
        assertTrue(shown, shown.indexOf("Is the 2ct stone still free?") < shown.indexOf("Yes, until Friday."));
        assertEquals(2, again.messageList.size());
    }

    @Test
    public void aClosedChatKeepsEveryMessageOfOneSender() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.SALESMAN);
        new ImHost.Peer(b, AppDriver.SUPPLIER);
        org.robolectric.android.controller.ActivityController<AppMessageUserActivity> first = org.robolectric.Robolectric.buildActivity(
                AppMessageUserActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppMessageUserActivity.class).putExtra("senderId", 2)
                        .putExtra("messageType", "UserMsg").putExtra("msgTitle", "Lin Mei").putExtra("messagePortrait", "").putExtra("messageTag", 2)
                        .putExtra("messageBody", "").putExtra("act", "MessageListFragment")).setup();
        AppDriver.settle();
        AppMessageUserActivity chat = first.get();
        for (String text : new String[]{"Is the 2ct stone still free?", "And the 1ct one?"}) {
            ((EditText) chat.findViewById(R.id.msgContent)).setText(text);
            chat.findViewById(R.id.msgSendBut).performClick();
            ImHost.waitFor(() -> chat.messageList.get(chat.messageList.size() - 1).getMsgId() > 0);
        }
        first.pause().stop().destroy();
        // Both are kept, though they come from the same sender.
        ImHost.waitFor(() -> {
            java.util.List<?> kept = app.cache.UserMessageRepository.switchPartition(1, 2).queryMessages(1, 20);
            return kept != null && kept.size() == 2;
        });
    }

    @Test
    public void aLongPressDeletesAMessageHereAndOnTheServer() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        AppMessageUserActivity chat = openFromTheTab(index);
        ImHost.shown(chat.messageRecyclerView);
        // Row 1 below the header: the first message.
        chat.messageRecyclerView.getChildAt(1).performLongClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(chat.getString(R.string.delete), ((android.widget.TextView) menu.getChildAt(1)).getText().toString());
        menu.getChildAt(1).performClick();
        AppDriver.settle();
        String shown = ImHost.shown(chat.messageRecyclerView);
        assertFalse(shown, shown.contains("Hello, the certificate of YE5001 is ready."));
        assertTrue(shown, shown.contains("Thank you, please send it with the stone."));
        assertNull(kept(b, 1));
        assertNotNull(kept(b, 2));

        // Gone from the server already (deleted on another phone): refused with the server's words, and the row stays.
        b.table("messages").remove(0);
        chat.messageRecyclerView.getChildAt(1).performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("No such message"));
        assertTrue(ImHost.shown(chat.messageRecyclerView).contains("Thank you, please send it with the stone."));
    }

    @Test
    public void aPictureFromThePhoneIsUploadedAndSentAsAPictureMessage() throws Exception {
        Backend b = AppDriver.backend();
        IndexActivity index = ImHost.signIn(AppDriver.SALESMAN);
        AppMessageUserActivity chat = openFromTheTab(index);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "stone_photo.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", photo);
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");

        chat.clickSelectMores(null);
        AppDriver.answer(chat.getString(R.string.images));
        // The phone's picker hands back the photo.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        ImHost.waitFor(() -> chat.messageList.size() == 3 && chat.messageList.get(2).getMsgId() > 0);

        assertEquals(20002, chat.messageList.get(2).getKind());
        JSONObject kept = kept(b, 3);
        assertEquals(2, kept.getInt("item_type"));
        String picture = kept.getJSONObject("parameter").getString("img");
        // The uploaded file, as the server keeps it.
        assertTrue(picture, picture.contains("127.0.0.1:" + android.net.Uri.parse(b.url).getPort() + "/upload/files/"));
        assertTrue(picture, picture.endsWith("/" + chat.messageList.get(2).getImg()));
    }

    @Test
    public void aGoodsSharedFromTheAdviserScreenGoesAsARecommendation() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.CUSTOMER);
        // The goods screen sends a personal customer to the adviser with the goods to share.
        String goods = cn.fenberex.ridiamonds.model.UserParameterEntityModel.create(201, "goods", "upload/goods/ye5001.jpg",
                "Yellow diamond YE5001", "46000.00", "");
        cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity adviser = AppDriver.open(cn.fenberex.ridiamonds.myapp.ServiceAdviserActivity.class,
                new Intent().putExtra("goods_id", 201).putExtra("com_id", 2).putExtra("msgParameter", goods));
        adviser.findViewById(R.id.onlineBut).performClick();
        Intent toChat = ImHost.opened(AppMessageUserActivity.class);
        assertEquals(1, toChat.getIntExtra("senderId", 0));
        AppMessageUserActivity chat = AppDriver.open(AppMessageUserActivity.class, toChat);
        View card = chat.findViewById(R.id.yourYesSendLay);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        ImHost.waitFor(() -> chat.messageList.get(chat.messageList.size() - 1).getMsgId() > 0);
        assertTrue(ImHost.shown(chat.messageRecyclerView).contains("Yellow diamond YE5001"));
        JSONObject kept = kept(b, 3);
        assertEquals(22, kept.getInt("item_type"));
        assertEquals(1, kept.getInt("receiver_id"));
        assertEquals("Yellow diamond YE5001", kept.getString("message"));
        assertEquals(201, kept.getInt("tag"));
    }

    @Test
    public void aSharedPictureIsUploadedWhenItsCardIsTapped() throws Exception {
        Backend b = AppDriver.backend();
        ImHost.signIn(AppDriver.SALESMAN);
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shared_stone.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        AppMessageUserActivity chat = AppDriver.open(AppMessageUserActivity.class, new Intent().putExtra("senderId", 3).putExtra("messageType", "UserMsg")
                .putExtra("msgTitle", "Wang Lei").putExtra("act", "MessageListFragment")
                .putExtra("msgParameter", cn.fenberex.ridiamonds.model.UserParameterEntityModel.create(0, "img", photo.getPath(), "", "", "")));

        chat.findViewById(R.id.yourYesSendLay).performClick();
        ImHost.waitFor(() -> chat.messageList.get(chat.messageList.size() - 1).getMsgId() > 0);
        assertEquals(2, kept(b, 3).getInt("item_type"));
    }

    @Test
    public void aChatWhoseSessionEndedSendsTheUserToLogin() throws Exception {
        AppDriver.backend();
        AppDriver.signIn(AppDriver.SALESMAN);
        // The server forgot the session (signed out elsewhere).
        AppDriver.backend();
        AppMessageUserActivity chat = AppDriver.open(AppMessageUserActivity.class, new Intent().putExtra("senderId", 3)
                .putExtra("messageType", "UserMsg").putExtra("msgTitle", "Wang Lei").putExtra("act", "MessageListFragment"));
        ImHost.opened(LoginActivity.class);
        assertTrue(chat.isFinishing());
    }
}
