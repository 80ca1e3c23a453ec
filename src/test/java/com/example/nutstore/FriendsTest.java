/*
 * Drives the friends tab and chat through the screens. Each test logs in, opens the tab and waits
 * for the list, then taps rows found by the first text they show. Messages are sent from one
 * account and read back by logging in as another. The field main holds the latest home screen, so
 * the tests read started intents from the screen they just tapped on.
 */
package com.example.nutstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FriendsTest extends AppTest {

    /**
     * Reassigned by each friends call, so later taps and intent reads go to the most recent login.
     */
    private MainActivity main;

    private ListView friends(String account) {
        main = Robolectric.buildActivity(MainActivity.class, login(account, "123456")).setup().get();
        main.findViewById(R.id.btn_messages).performClick();
        waitFor(() -> main.findViewById(R.id.student_lv) != null
                && ((ListView) main.findViewById(R.id.student_lv)).getCount() > 0);
        ListView list = (ListView) main.findViewById(R.id.student_lv);
        // Laying the list out 2000 px tall gives every row a child view, so row can search all of
        // them.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private int row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares the start of the row's texts, which begins with the friend's name, and
            // fails with the whole list's text when no row matches.
            if (texts(list.getChildAt(i)).startsWith(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** Taps the friend's row and opens the chat screen it asks for, with its history loaded. */
    private MessageDail chat(ListView list, String name) {
        int i = row(list, name);
        list.performItemClick(list.getChildAt(i), i, i);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDail.class.getName(), next.getComponent().getClassName());
        MessageDail chat = Robolectric.buildActivity(MessageDail.class, next).setup().get();
        // More than two items means the history has been loaded into the chat list.
        waitFor(() -> ((ListView) chat.findViewById(R.id.trends_xlistview1)).getCount() > 2);
        return chat;
    }

    private static void send(Activity screen, int text, int button, String message) {
        ((EditText) screen.findViewById(text)).setText(message);
        screen.findViewById(button).performClick();
        // The toast 发送成功 shows the send was answered, so the next login can already read the
        // message.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatShowsHistoryAndSendsToTheOtherAccount() {
        MessageDail chat = chat(friends("teacher"), "王小明妈妈");
        assertTrue(texts(chat), texts(chat).contains("明天记得带水杯"));
        send(chat, R.id.edict, R.id.fasuo, "请带一件外套");
        assertTrue(texts(chat(friends("parent1"), "李老师")).contains("请带一件外套"));
    }

    @Test
    public void teacherGroupSendReachesTheSelected() {
        ListView list = friends("teacher");
        main.findViewById(R.id.title_1).performClick();
        // Tapping student_select picks all, then tapping one friend's row leaves that friend out.
        // Only 10002 and 10003 are left in opUid, joined by a comma.
        main.findViewById(R.id.student_select).performClick();
        int skip = row(list, "刘天天爸爸");
        list.performItemClick(list.getChildAt(skip), skip, skip);
        main.findViewById(R.id.student_sure).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("10002,10003", next.getStringExtra("opUid"));
        MyFriendsSendMsgActivity compose = Robolectric.buildActivity(MyFriendsSendMsgActivity.class, next).setup().get();
        assertTrue(texts(compose).contains("群发消息"));
        send(compose, R.id.send_text, R.id.top_send, "周五家长会");
        assertTrue(compose.isFinishing());
        assertTrue(texts(chat(friends("parent1"), "李老师")).contains("周五家长会"));
        assertTrue(texts(chat(friends("parent2"), "李老师")).contains("周五家长会"));
    }

    @Test
    public void friendsTabListsClassWithUnreadCounts() {
        ListView list = friends("teacher");
        // Rows show the name followed by a count only where messages are unread, so just 张乐乐爸爸
        // carries 1 here.
        assertEquals("王小明妈妈\n张乐乐爸爸\n1\n刘天天爸爸\n", texts(list));
    }

    @Test
    public void groupSendWithNobodyAndEmptyMessageOnlyWarn() {
        friends("teacher");
        main.findViewById(R.id.title_1).performClick();
        // Confirming with nobody selected shows the toast 请选择好友... and opens no screen.
        main.findViewById(R.id.student_sure).performClick();
        assertEquals("请选择好友...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.student_select).performClick();
        main.findViewById(R.id.student_sure).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        MyFriendsSendMsgActivity compose = Robolectric.buildActivity(MyFriendsSendMsgActivity.class, all).setup().get();
        ((EditText) compose.findViewById(R.id.send_text)).setText("  ");
        compose.findViewById(R.id.top_send).performClick();
        assertEquals("消息不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        assertNull(compose.dialog);
    }
}
