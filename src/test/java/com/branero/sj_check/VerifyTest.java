package com.branero.sj_check;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.branero.sj_check.update.RequestQueueFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VerifyTest extends AppTest {

	private static String text(ContentActivity content, int id) {
		return ((TextView) content.findViewById(id)).getText().toString();
	}

	private static void checked(ContentActivity content, String code, String product) throws Exception {
		content.findViewById(R.id.img_clear_yanzheng).performClick();
		type(content, code);
		waitFor(() -> product.equals(text(content, R.id.spbt_nr_tv)));
		assertEquals(View.VISIBLE, content.findViewById(R.id.detail_content_rl).getVisibility());
	}

	@Test
	public void aFullCodeIsGroupedAndItsProductShown() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		checked(content, "200000000001", "双人套餐");
		assertEquals("2000 0000 0001", content.codeInput.getText().toString());
		assertEquals("\uffe5 88.00", text(content, R.id.spjg_nr_tv));
		assertEquals("2026-01-01至2027-12-31", text(content, R.id.spsysj_nr_tv));
		assertEquals(View.VISIBLE, content.findViewById(R.id.spgg_ll).getVisibility());
		assertEquals("口味", text(content, R.id.spgg_bt_tv));
		assertEquals("微辣", text(content, R.id.spgg_nr_tv));

		checked(content, "200000000002", "单人套餐");
		assertEquals(View.GONE, content.findViewById(R.id.spgg_ll).getVisibility());
	}

	@Test
	public void anUnknownCodeToastsTheServersMessage() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		type(content, "300000000002"); // merchant2's
		waitFor(() -> "验证码不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, content.findViewById(R.id.detail_content_rl).getVisibility());
	}

	@Test
	public void deleteAtASeparatorDropsItToo() {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		type(content, "12345678");
		assertEquals("1234 5678 ", content.codeInput.getText().toString());
		content.codeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		content.codeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("1234 567", content.codeInput.getText().toString());
	}

	@Test
	public void redeemShowsSuccessAndRaisesTheBadgeOnce() throws Exception {
		ContentActivity content = loggedIn("13800000001", "pass1234");
		checked(content, "200000000003", "双人套餐");
		content.findViewById(R.id.bt_yanzheng).performClick();
		waitFor(() -> content.numDialogView != null && content.numDialogView.getParent() != null);

		content.numDialogView.findViewById(R.id.yzcg_bt).performClick();
		assertEquals(null, content.numDialogView.getParent());
		assertEquals("", content.codeInput.getText().toString());
		assertEquals(View.VISIBLE, content.newNumText.getVisibility());
		assertEquals("1", content.newNumText.getText().toString());
		assertEquals(1, prefs.getInt("newnum", 0));

		content.findViewById(R.id.bt_yanzheng).performClick();
		waitFor(() -> "验证码已使用".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theRequestQueueAnswersWithExternalStorageUnmounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		String[] answer = new String[1];
		RequestQueueFactory.newRequestQueue(app, null).add(new StringRequest("http://www.app-vendor.example/Public/Apk/update.xml", xml -> answer[0] = xml, null));
		waitFor(() -> answer[0] != null);
	}
}
