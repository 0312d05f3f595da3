/*
 * Drives the certificate list screen as a logged-in user against the test server and checks what
 * it shows and what it sends. Each test logs in, builds the activity through its whole lifecycle,
 * waits for the adapter to load, then reads rows through Views.row. The mailing tests go through
 * applyForMail, which opens the address dialog from the first row, fills it and confirms it. They
 * then check both the row and the server's certificate_mails table.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.row;
import static com.dalrorel.cultivatecommon.masses.ui.mine.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.AppTest;
import com.dalrorel.cultivatecommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyCertificateActivityTest extends AppTest {
    /**
     * Shared lookup of the certificate list, used by every test and by applyForMail.
     */
    private static RecyclerView list(MyCertificateActivity a) {
        return a.findViewById(R.id.rv_layout);
    }

    /** Applies for mailing the first certificate to the address. */
    private static void applyForMail(MyCertificateActivity a, String address) {
        Views.click(row(list(a), 0).findViewById(R.id.btn_mail));
        // The dialog opened by the mail button is taken as the latest one shown; the title check
        // fails at once if the button opened something else.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("添加地址", text(d.getWindow().getDecorView(), R.id.text_title));
        ((EditText) d.findViewById(R.id.et_info)).setText(address);
        // Confirming sends the request, and Views.click only idles the main looper, so callers
        // wait for the server's answer themselves.
        Views.click(d.findViewById(R.id.tv_sure));
    }

    @Test
    public void aPassedExamsCertificateIsShownPreviewedAndMailed() {
        loginAs("U0002");
        MyCertificateActivity a = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        // This user has exactly one certificate, so a count of 1 means the list has loaded.
        waitFor("certificates", () -> list(a).getAdapter().getItemCount() == 1);
        View c = row(list(a), 0);
        assertEquals("消防安全管理制度", text(c, R.id.tv_stage_name));
        assertEquals("消防安全知识考试", text(c, R.id.tv_industry));
        assertEquals("申请邮寄", text(c, R.id.btn_mail));

        Views.click(c.findViewById(R.id.tv_look));
        CertificatePreviewActivity preview = next(a, CertificatePreviewActivity.class);
        // The preview screen gets the certificate image's server URL in the "url" extra.
        assertEquals(server.fileUrl("certificate1.png"), preview.getIntent().getStringExtra("url"));

        applyForMail(a, "重庆市渝中区解放碑街道1号");
        waitFor("applied", () -> text(row(list(a), 0), R.id.btn_mail).equals("申请邮寄成功"));
        assertEquals("重庆市渝中区解放碑街道1号", text(row(list(a), 0), R.id.tv_address));
        // The address is checked on the server too, on the mail record for record id 1.
        assertEquals("重庆市渝中区解放碑街道1号", server.first("certificate_mails", "RecordID", "1").getString("Address"));
        // Once mailed, the button no longer opens the address dialog: after tapping it, no shown
        // dialog is still showing.
        Views.click(row(list(a), 0).findViewById(R.id.btn_mail));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void anEmptyAddressIsRefusedByTheServer() {
        loginAs("U0002");
        MyCertificateActivity a = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        waitFor("certificates", () -> list(a).getAdapter().getItemCount() == 1);
        // A single space stands in as an empty address; the server refuses it, so the row keeps
        // its original label and no mail record is written.
        applyForMail(a, " ");
        waitForToast("请填写邮寄地址");
        assertEquals("申请邮寄", text(row(list(a), 0), R.id.btn_mail));
        assertNull(server.first("certificate_mails", "RecordID", "1"));
    }

    @Test
    public void withoutAPassedExamTheListIsEmpty() {
        loginAs("U0001");
        MyCertificateActivity a = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        // The empty view is the only row while there is no data.
        waitFor("empty view", () -> list(a).getAdapter().getItemCount() == 1);
        // Checking the data list, not the item count, tells the empty view apart from a single
        // real certificate.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list(a).getAdapter()).getData().size());
    }
}
