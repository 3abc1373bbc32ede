/*
 * Covers the contract flow for the homeowner's order: the contract list and details, and the PDF
 * and drawing viewers. It also covers the documents upload through CutActivity, signing with
 * identity verification, and the more-operations page for mailing the contract and uploading
 * vouchers. Homeowner is reset and logged in before each test, and the order's contract object
 * read through contract() shows what the screens changed on the backend. Each next screen is built
 * from the intent the previous one started or requested, and results go back through receiveResult
 * under that request intent.
 */
package com.valmetor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dtr.settingview.lib.SettingView;
import com.google.gson.JsonObject;
import com.quatevik.cadview.CADViewerDwgActivity;
import com.valmetor.FullName_Activity;
import com.valmetor.R;
import com.valmetor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPickerActivity;

/** Contracts, their documents and drawings, the documents upload (cut), signing, mailing the contract, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    static {
        // Runs once when the class loads, before any test method.
        Host.backend();
    }

    @Before
    public void owner() {
        Homeowner.reset();
        Homeowner.logIn();
    }

    /**
     * The contract object of the homeowner's order; tests set ifUpload on it before opening a
     * screen and read its fields afterwards.
     */
    private static JsonObject contract() {
        return Homeowner.order().getAsJsonObject("contract");
    }

    /**
     * Opens the details for Homeowner.ORDER and waits until its contract list has exactly one
     * entry, so callers can tap row 0.
     */
    private static ContractDetailsActivity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractDetailsActivity.class).putExtra("orderNo", Homeowner.ORDER);
        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, intent).setup().get();
        ListView contracts = details.findViewById(R.id.contract_lv);
        Host.waitFor(() -> contracts.getAdapter().getCount() == 1);
        return details;
    }

    @Test
    public void theContractListOpensTheDetailsWhichAskForTheDocumentsFirst() {
        MyContractActivity list = Robolectric.buildActivity(MyContractActivity.class).setup().get();
        ListView orders = list.findViewById(R.id.activity_my_contract_lv);
        Host.waitFor(() -> orders.getAdapter().getCount() == 1);
        // getView builds row 0 outside the list to read its text, which must contain the order
        // number followed by a line break.
        assertTrue(Host.text(orders.getAdapter().getView(0, null, orders)).contains(Homeowner.ORDER + "\n"));

        Homeowner.tap(orders, 0);
        Intent intent = Homeowner.started(list, ContractDetailsActivity.class);
        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, intent).setup().get();
        TextView hint = details.findViewById(R.id.activity_cd_error_txt);
        // The hint is set after loading, so the test waits for any text before comparing it.
        Host.waitFor(() -> hint.getText().length() > 0);
        assertEquals("请先上传合同资料，上传后即可查看合同", hint.getText().toString());
        // Without uploaded documents, the details scroll view is hidden and only the hint shows.
        assertEquals(View.GONE, details.findViewById(R.id.contract_details_sv).getVisibility());

        details.findViewById(R.id.upload_contract_layout).performClick();
        Intent upload = Homeowner.started(details, ContractInformationActivity.class);
        assertEquals(Homeowner.ORDER, upload.getStringExtra("orderNo"));
        // The upload screen is started for the same order with isNotice true.
        assertTrue(upload.getBooleanExtra("isNotice", false));
    }

    @Test
    public void documentsShowTheirPagesAndDrawingsOpenInTheCadViewer() throws Exception {
        // ifUpload 1 marks the documents as uploaded, so the details show the contract and
        // drawings rather than the hint.
        contract().addProperty("ifUpload", 1);
        Homeowner.bindDownloadService();
        // Storage is mounted before the viewers download their files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContractDetailsActivity details = details();

        Homeowner.tap(details.findViewById(R.id.contract_lv), 0);
        Intent document = Homeowner.started(details, PdfContractActivity.class);
        PdfContractActivity pdf = Robolectric.buildActivity(PdfContractActivity.class, document).setup().get();
        // The header shows the file name and 3 pages once the document is fetched and opened.
        Homeowner.waitFor(() -> Host.text(pdf).contains("contract.pdf  共3页"));
        assertTrue(Host.text(pdf).contains("联系设计师"));

        Homeowner.tap(details.findViewById(R.id.drawing_lv), 0);
        Intent viewer = Homeowner.started(details, CADViewerDwgActivity.class);
        assertEquals("plan.dwg", viewer.getStringExtra("name"));
        // The file extra is a local path. Its first six bytes are read as ASCII and compared with
        // the expected drawing header, so the bytes on disk are checked, not just the intent.
        byte[] dwg = Files.readAllBytes(new File(viewer.getStringExtra("file")).toPath());
        assertEquals("AC1018", new String(dwg, 0, 6, "US-ASCII"));
    }

    @Test
    public void aDocumentNotOfTheUsersOrdersFailsToDownload() {
        Homeowner.bindDownloadService();
        ArrayList<Object> list = new ArrayList<>();
        // A document whose address lies under another order number, which this user cannot
        // download, so the PDF screen must show the download failure toast.
        com.valmetor.entity.ContractDetailsBean other = new com.valmetor.entity.ContractDetailsBean();
        other.type = "合同";
        other.address = "contract/DO209900000000/contract.pdf";
        list.add(other);
        // The list is put as a Serializable ArrayList extra, and the screen is only set up, not
        // kept.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfContractActivity.class).putExtra("list", list);
        Robolectric.buildActivity(PdfContractActivity.class, intent).setup();
        Homeowner.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDocumentsAreCutAndUploaded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractInformationActivity.class)
                .putExtra("orderNo", Homeowner.ORDER).putExtra("isNotice", true);
        ContractInformationActivity info = Robolectric.buildActivity(ContractInformationActivity.class, intent).setup().get();

        // The front slot opens a choice dialog. Here its female-labelled row is tapped, which
        // leads to a CutActivity that then answers an ACTION_PICK; the loop below uses the
        // male-labelled row.
        info.findViewById(R.id.id_positive_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_dialog_female_layout).performClick();
        ShadowActivity.IntentForResult cutRequest = Homeowner.requested(info, CutActivity.class.getName());
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, cutRequest.intent).setup().get();
        // Homeowner.answer supplies the result of the ACTION_PICK request the cut screen made, a
        // file URI of a JPEG.
        Homeowner.answer(cut, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Homeowner.jpeg("front.jpg"))));
        cut.findViewById(R.id.right_textview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        // The cut screen's own result intent is delivered to the information screen under the
        // original request.
        shadowOf(info).receiveResult(cutRequest.intent, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        // The front slot shows its watermark once its image is set.
        assertEquals(View.VISIBLE, info.findViewById(R.id.id_positive_watermark).getVisibility());

        // The other three slots, each paired by index with the extra key its result is read from;
        // both arrays must keep the same order and length.
        int[] slots = {R.id.id_negative_iv, R.id.ci_property_iv, R.id.ci_property_area_iv};
        String[] keys = {"negativePath", "propertyPath", "areaPath"};
        View submit = info.findViewById(R.id.ci_bottom_submit_tv);
        for (int i = 0; i < slots.length; i++) {
            // Submit must still be disabled before each of the remaining three images, so it only
            // becomes usable once all four are in.
            assertTrue(!submit.isEnabled());
            info.findViewById(slots[i]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sex_dialog_male_layout).performClick();
            ShadowActivity.IntentForResult request = Homeowner.requested(info, CutActivity.class.getName());
            // The male-labelled row requests CutActivity with fromAlbum false, checked with a
            // default of true so a missing extra fails.
            assertTrue(!request.intent.getBooleanExtra("fromAlbum", true));
            // Instead of building CutActivity, the result is handed in directly as a file path
            // under the slot's key.
            shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra(keys[i], Homeowner.jpeg(keys[i] + ".jpg").getPath()));
        }
        submit.performClick();
        // The success page gets judge 1, and the backend marks the contract uploaded with four
        // files.
        assertEquals(1, Homeowner.started(info, SubmitSuccessfullyActivity.class).getIntExtra("judge", 0));
        assertEquals(1, contract().get("ifUpload").getAsInt());
        assertEquals(4, contract().getAsJsonArray("uploadedFiles").size());
    }

    @Test
    public void signingNeedsAVerifiedIdentityThenShowsTheSignedContract() {
        contract().addProperty("ifUpload", 1);
        ContractDetailsActivity unverified = details();
        TextView sign = unverified.findViewById(R.id.cd_sign_layout);
        // Signing starts disabled until the agree box is checked.
        assertTrue(!sign.isEnabled());
        ((CheckBox) unverified.findViewById(R.id.contract_details_agree_cb)).setChecked(true);
        // Waits for authState 0 before the tap, so the authentication dialog is what opens.
        Host.waitFor(() -> "0".equals(Homeowner.field(unverified, "authState")));
        sign.performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(auth.getWindow().getDecorView()).contains("签字确认前请先完成实名认证"));
        auth.findViewById(R.id.authentication_dialog_go).performClick();
        Intent identify = Homeowner.started(unverified, "com.valmetor.activity.IdentifyTypeActivity");
        // entranceJudge 1 marks the signing entry, where CompletionTest expects 2.
        assertEquals(1, identify.getIntExtra("entranceJudge", 0));

        Homeowner.verify();
        // A new details screen is opened after verification, since the first one loaded authState
        // 0.
        ContractDetailsActivity details = details();
        ((CheckBox) details.findViewById(R.id.contract_details_agree_cb)).setChecked(true);
        Host.waitFor(() -> "1".equals(Homeowner.field(details, "authState")));
        details.findViewById(R.id.cd_sign_layout).performClick();
        // Signing requests the success page for a result with judge 2 and sets isSign on the
        // contract.
        ShadowActivity.IntentForResult submitted = Homeowner.requested(details, SubmitSuccessfullyActivity.class.getName());
        assertEquals(2, submitted.intent.getIntExtra("judge", 0));
        assertEquals(1, contract().get("isSign").getAsInt());

        SubmitSuccessfullyActivity page = Robolectric.buildActivity(SubmitSuccessfullyActivity.class, submitted.intent).setup().get();
        page.findViewById(R.id.tv_operate).performClick();
        assertTrue(page.isFinishing());
        // The page finishes on its button, and its result code goes back to the details, which
        // then show the contract money line.
        shadowOf(details).receiveResult(submitted.intent, shadowOf(page).getResultCode(), null);
        TextView money = details.findViewById(R.id.cd_actual_contract_money);
        Host.waitFor(() -> money.getText().length() > 0);
        // The money line combines the actual contract amount with the discount given.
        assertEquals("(实际合同款: 86000元  已优惠2000元)", money.getText().toString());
        details.findViewById(R.id.right_textview).performClick();
        // The title bar's right control opens more operations for the same order.
        assertEquals(Homeowner.ORDER, Homeowner.started(details, MoreOperationsActivity.class).getStringExtra("orderNo"));
    }

    @Test
    public void vouchersAreUploadedFromMoreOperations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreOperationsActivity.class).putExtra("orderNo", Homeowner.ORDER);
        MoreOperationsActivity more = Robolectric.buildActivity(MoreOperationsActivity.class, intent).setup().get();
        SettingView rows = more.findViewById(R.id.more_operations_sv);
        // Row 0 of the settings view opens the email form, and row 2 the voucher upload.
        rows.getChildAt(0).performClick();
        Intent mail = Homeowner.started(more, "com.valmetor.FullName_Activity");
        FullName_Activity form = Robolectric.buildActivity(FullName_Activity.class, mail).setup().get();
        // The nickname is read before submitting so it can be checked as unchanged once the email
        // is saved.
        String name = Host.backend().users().byId("1001").get("nickName").getAsString();
        form.findViewById(R.id.right_textview).performClick();
        // Submitting with no email shows the enter-email prompt.
        Host.waitFor(() -> "请输入邮箱地址".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) form.findViewById(R.id.full_name_editext)).setText("wang.fang@example.com");
        form.findViewById(R.id.right_textview).performClick();
        Host.waitFor(form::isFinishing);
        // The email is stored on the order while the user's nickname stays as it was.
        assertEquals("wang.fang@example.com", Homeowner.order().get("emailNo").getAsString());
        assertEquals(name, Host.backend().users().byId("1001").get("nickName").getAsString());
        rows.getChildAt(2).performClick();
        Intent vouchers = Homeowner.started(more, UploadVoucherActivity.class);

        UploadVoucherActivity upload = Robolectric.buildActivity(UploadVoucherActivity.class, vouchers).setup().get();
        // Tapping cell 0 of the voucher grid requests the photo picker.
        Homeowner.tap(upload.findViewById(R.id.upload_voucher_gv), 0);
        ShadowActivity.IntentForResult picker = Homeowner.requested(upload, PhotoPickerActivity.class.getName());
        // The picker's result carries one JPEG path under the literal SELECTED_PHOTOS key.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(Homeowner.jpeg("voucher.jpg").getPath()))));
        upload.findViewById(R.id.upload_voucher_submit_tv).performClick();
        // The success page gets judge 3, and exactly one voucher is stored on the order.
        assertEquals(3, Homeowner.started(upload, SubmitSuccessfullyActivity.class).getIntExtra("judge", 0));
        assertEquals(1, Homeowner.order().getAsJsonArray("vouchers").size());
    }
}
