/*
 * Drives GameActivity's account, purchase and real-name entry points under Robolectric. It checks
 * what reaches the engine through GameEngineShadow's call list, the latest toast and the SDK's log
 * lines. Tests that need a signed-in player call login, which sets a device account in the SDK,
 * launches, clears the launch-time calls and runs LoginThrid. The purchase tests rebuild the
 * expected signature with VivoSignUtils. The product-table test checks PayDataInfo's lookups by
 * id, name and index, including the null answers outside the table.
 */
package com.dallerel.ballclub;

import com.dallerel.ballclub.engine.GameEngineShadow;
import com.dallerel.util.VivoSignUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Login, logout, purchase, the signature, the product table and the real-name query. */
public class AccountTest extends ShellTestBase {
    private void login() {
        VivoUnionSDK.setDeviceAccount("Player", "OPEN-1", "TOKEN-1", 20);
        launch();
        // Clearing after launch drops the network and notch calls, so assertions see only what
        // login sends.
        GameEngineShadow.clear();
        activity.LoginThrid(1);
        idle();
    }

    @Test
    public void loginHandsTheAccountToTheEngine() {
        login();
        assertEquals(List.of("APIExternUserIdJNI OPEN-1", "APIExternUserNameJNI Player",
                "APIExternUserHeadUrlJNI VivoLogin:Vivo has no avatar!"), calls());
    }

    @Test
    public void loginWithNoAccountIsCancelled() {
        launch();
        activity.LoginThrid(1);
        idle();
        // Only the last call is checked, because the list also holds the calls that launch made.
        assertEquals("APIUserCancelLogin", calls().get(calls().size() - 1));
    }

    @Test
    public void logoutTellsTheEngine() {
        launch();
        activity.LogoutThrid();
        assertEquals("APIExternUserLogoutJNI", calls().get(calls().size() - 1));
    }

    @Test
    public void buyingBeforeLoginPaysNothing() {
        launch();
        activity.sendBuyIap("ORDER-1", 10001);
        idle();
        assertEquals("支付失败，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logCount("VivoUnionSDK", "payV2"));
        // With no account the engine hears only the two launch calls; the failure reaches the
        // player through the toast alone, not through APIBuyFailJNI.
        assertEquals(List.of("APINetworkStateJNI 2", "APISetNotchWidthJNI 0"), calls());
    }

    @Test
    public void unpaidPurchaseIsSignedAndFails() {
        login();
        GameEngineShadow.clear();
        activity.sendBuyIap("ORDER-1", 10001);
        idle();
        // Rebuilding the signature from these seven values checks that the shell signs exactly
        // this set. Any other non-empty field or changed value gives a different MD5, and the log
        // match then fails. extUid appears in the log line but is not part of the signed map.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_VIVO_APP_ID");
        params.put("cpOrderNumber", "ORDER-1");
        params.put("extInfo", "1");
        params.put("notifyUrl", "http://203.0.113.20:8080/vivo/verify");
        params.put("orderAmount", "1200");
        params.put("productDesc", "获得12元金币礼包");
        params.put("productName", "12元金币礼包");
        String signature = VivoSignUtils.getVivoSign(params, "YOUR_VIVO_APP_KEY");
        assertEquals(1, logCount("VivoUnionSDK", "payV2 cpOrderNo=ORDER-1 productName=12元金币礼包 orderAmount=1200 "
                + "productDesc=获得12元金币礼包 extInfo=1 extUid=OPEN-1 appId=YOUR_VIVO_APP_ID "
                + "notifyUrl=http://203.0.113.20:8080/vivo/verify signature=" + signature));
        // The payment is not marked paid here, so the only engine call is the buy failure.
        assertEquals(List.of("APIBuyFailJNI"), calls());
    }

    @Test
    public void paidPurchaseGivesTheItemAndFinishesTheOrder() throws Exception {
        login();
        GameEngineShadow.clear();
        // Once setPaid(true) is set, the purchase succeeds: the engine gets the product id and
        // order number. The empty missed-order list shows the order was reported complete.
        setPaid(true);
        activity.sendBuyIap("ORDER-1", 10001);
        idle();
        assertEquals(List.of("APIBuyJNI 10001 ORDER-1"), calls());
        assertEquals(Collections.emptyList(), unfinishedOrders());
    }

    @Test
    public void signatureLeavesOutEmptyValuesAndSortsNames() {
        Map<String, String> params = new HashMap<>();
        params.put("c", "");
        params.put("b", "2");
        params.put("a", "1");
        params.put("d", null);
        // Only a=1 and b=2 survive, in that order, giving "a=1&b=2&" followed by the MD5 of "k". c
        // is dropped because it is empty, and d because it is null.
        assertEquals("b78fd3acead1737015dc5df9236fe3ad", VivoSignUtils.getVivoSign(params, "k"));
    }

    @Test
    public void productTableAnswersByIdNameAndIndex() {
        assertEquals("12元金币礼包", PayDataInfo.getProductNameById(10001));
        assertEquals("32800", PayDataInfo.getProductPriceById(10245));
        assertEquals(Integer.valueOf(10002), PayDataInfo.getProductIdByName("30元金币礼包"));
        // With 183 entries, valid indexes run from 0 to 182, so 182 gives the last entry and both
        // -1 and 183 give null. Id 10011 is absent although 10001 and 10002 exist, so ids are not
        // contiguous.
        assertEquals(Integer.valueOf(183), PayDataInfo.getProductCount());
        assertSame(PayDataInfo.PAY_INFO99999, PayDataInfo.getPayDataInfoByIndex(182));
        assertNull(PayDataInfo.getProductNameById(10011));
        assertNull(PayDataInfo.getProductPriceById(10011));
        assertNull(PayDataInfo.getProductIdByName("none"));
        assertNull(PayDataInfo.getPayDataInfoByIndex(-1));
        assertNull(PayDataInfo.getPayDataInfoByIndex(183));
    }

    @Test
    public void realNameAnswerIsLogged() {
        launch();
        LoginAndroid loginSdk = new LoginAndroid();
        loginSdk.init(activity, false);
        // The first query runs with no account and is logged as a failure. The second runs after
        // an account with age 20 is set and logs that age.
        loginSdk.getRealNameInfo(activity, null);
        idle();
        VivoUnionSDK.setDeviceAccount("Player", "OPEN-1", "TOKEN-1", 20);
        loginSdk.getRealNameInfo(activity, null);
        idle();
        assertEquals(1, logCount(LoginAndroid.TAG, "实名信息获取失败"));
        assertEquals(1, logCount(LoginAndroid.TAG, "实名信息: isRealName = true age = 20"));
    }
}
