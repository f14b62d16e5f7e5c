/*
 * Pays each kind of order through the cashier screen and checks what the server recorded. Orders
 * are created straight through the request classes. sn checks each response and reads order
 * numbers, prices and IDs out of it, and payByBalance completes each payment on the cashier. The
 * second test shows that a short balance and both third-party channels leave an order unpaid and
 * the cashier open.
 */
package com.zenroto.shejiaoxuanshang.activity.user;

import app.net2.JsonUtil;
import app.net2.TaskApi;
import app.net2.UnionRequests;
import app.net2.UserRequests;

import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.viewmodel.OpenMemberInfo;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserPayActivityTest extends MoneyTestCase {
    /**
     * One stage holding one download step, sent as the stage list of the task order.
     */
    static final String STAGES = "[{\"StageName\":\"\",\"StageDesc\":\"\",\"RewardAmount\":\"2\",\"TaskStageSN\":\"1\","
            + "\"TaskStepList\":[{\"StepExplain\":\"下载\",\"TaskStepSN\":\"1\",\"TaskStepType\":\"1\",\"TaskStepContent\":\"\"}]}]";

    @Test
    public void balancePaysEachKindOfOrder() {
        signIn();
        // Real-name verification comes first, since ordering a membership depends on it.
        reply((ok, fail) -> UserRequests.submitRealNameAuth(user.getUserID(), "张三", "110101199001011234", "f.jpg", "h.jpg", "b.jpg", ok, fail));
        recharge("1000");
        HHSoftBaseResponse member = reply((ok, fail) -> UserRequests.addMember(user.getUserID(), "1", ok, fail));
        // The last cashier argument is the payMark for the order kind: 1 member, 2 union, 3
        // question, 4 task.
        payByBalance(cashier(sn(member, "orderSN"), sn(member, "memberPrice"), "1"), "开通会员");
        HHSoftBaseResponse union = reply((ok, fail) -> UnionRequests.addUnion(user.getUserID(), "赏金公会", "公告", "u.jpg", ok, fail));
        payByBalance(cashier(sn(union, "unionOrderSN"), "599.00", "2"), "创建公会");
        String unionID = sn(union, "unionID");
        HHSoftBaseResponse question = reply((ok, fail) ->
                UnionRequests.addUnionQuestion(unionID, user.getUserID(), "问题", "描述", "20", "5", "", ok, fail));
        payByBalance(cashier(sn(question, "orderSN"), sn(question, "payAmount"), "3"), "发布问答");
        HHSoftBaseResponse task = reply((ok, fail) -> TaskApi.addTask("0", user.getUserID(), "1", "", "下载应用", "0", "0", "",
                "2", "1", "2", "4.00", "", "0", "0", STAGES, ok, fail));
        payByBalance(cashier(sn(task, "orderSN"), "4.00", "4"), "发布任务");

        // 328.00 left of 1000 means 672 was spent: 599.00 for the union, 49.00 for membership,
        // 4.00 for the task and 20 for the question.
        assertEquals("328.00", amounts().getRechargeAmount());
        OpenMemberInfo prices = (OpenMemberInfo) reply((ok, fail) -> UserRequests.getMemberPriceList(user.getUserID(), ok, fail)).object;
        assertEquals("1", prices.getIsEffectiveMember());
        assertEquals("1", prices.getIsEffectiveUnion());
        // Code 100 shows that the union's question-and-answer list can be read once the question
        // is paid.
        assertEquals(100, reply((ok, fail) -> UnionRequests.getUnionQuestionsAnswers(1, 15, unionID, ok, fail)).code);
        TaskInfo published = (TaskInfo) reply((ok, fail) -> TaskApi.getTaskInfoModel(user.getUserID(), sn(task, "taskID"), ok, fail)).object;
        // Once paid, the task's review state reads 2.
        assertEquals("2", published.getReviewState());
    }

    @Test
    public void shortBalanceAndThirdPartyPaymentsLeaveTheOrderUnpaid() {
        signIn();
        HHSoftBaseResponse union = reply((ok, fail) -> UnionRequests.addUnion(user.getUserID(), "赏金公会", "公告", "u.jpg", ok, fail));
        // The new account has no balance, so this union order can only fail.
        UserPayActivity pay = open(cashier(sn(union, "unionOrderSN"), "599.00", "2"));
        // Balance is the first method tried, before any radio is clicked, and it ends in the
        // top-up toast after the confirm dialog.
        pay.findViewById(R.id.tv_confirm_order_pay).performClick();
        confirm();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("余额不足，请先充值", latestToast());
        for (int radio : new int[]{R.id.rb_zhifubao_pay, R.id.rb_weixin_pay}) {
            // Reset so the wait below sees only this attempt's toast; otherwise the previous toast
            // would end the wait at once.
            ShadowToast.reset();
            pay.findViewById(radio).performClick();
            pay.findViewById(R.id.tv_confirm_order_pay).performClick();
            waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("支付失败", latestToast());
        }
        // Failed payments leave the cashier open, and the union stays not effective on the server.
        assertFalse(pay.isFinishing());
        assertEquals("0", ((OpenMemberInfo) reply((ok, fail) -> UserRequests.getMemberPriceList(user.getUserID(), ok, fail)).object)
                .getIsEffectiveUnion());
    }

    /**
     * Fails the test with the server's message unless the code is 100, then reads one string field
     * from the result JSON; it serves for any field, not only order numbers.
     */
    static String sn(HHSoftBaseResponse response, String key) {
        assertEquals(response.msg, 100, response.code);
        return JsonUtil.optJsonString(response.result, key);
    }
}
