/*
 * Drives a screen for publishing a new task or editing an existing one. The form collects title,
 * class, keyword label, credit limit, times, headcount and money, plus either a flat step list or
 * a list of stages that each hold their own steps. onCreate reads the launch extras and builds the
 * form. onRetry fetches the service fee rate and, when a task ID was passed, loads that task and
 * fills the form through fillTaskInfo. Step and stage rows are views built in code whose integer
 * tags track their position, kept in line with stepList and stageStepLists as rows are added,
 * edited through activity results, or deleted. validateInput copies the form into fields and
 * stageList, which previewTask and submitTask then send on, the latter as a hand-built JSON
 * string.
 */
package com.zenroto.shejiaoxuanshang.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseLoadActivity;
import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.net2.TaskApi;
import app.common.UserSession;
import app.net2.JsonUtil;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.proxy.ResultCallback;
import com.zenvirix.hhsoftlibrarykit.utils.DateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.activity.user.UserPayActivity;
import com.zenroto.shejiaoxuanshang.model.TaskClassInfo;
import com.zenroto.shejiaoxuanshang.model.TaskInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStageInfo;
import com.zenroto.shejiaoxuanshang.model.TaskStepInfo;
import com.zenroto.shejiaoxuanshang.view.AddStageWindow;
import com.zenroto.shejiaoxuanshang.view.TaskClassSelectWindow;
import com.zenroto.shejiaoxuanshang.view.TypeSelectWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 发布任务和编辑任务
 */
public class TaskPublishActivity extends BaseLoadActivity implements View.OnClickListener {
    private EditText titleInput;
    private TextView typeText;
    private EditText keyWordLabelInput;

    CheckBox stageCheckBox;
    private LinearLayout stageLayout;
    private LinearLayout addStageLayout;
    LinearLayout stageListLayout;
    private View marginView;
    private LinearLayout stepLayout;
    private TextView addStepText;
    private LinearLayout stepListLayout;
    private TextView restrictionsText;
    private EditText doTimeInput;
    private EditText examineTimeInput;
    EditText registrationNumInput;
    private LinearLayout moneyLayout;
    EditText personMoneyInput;
    private View bondView;
    private LinearLayout bondLayout;
    EditText bondInput;
    TextView feesText;
    private TextView serverFeesText;
    private TextView previewText;
    private TextView publishText;
    /**
     * Steps for a task without stages. showSteps may swap in the list loaded from the server, so
     * this is not always the instance created here.
     */
    private List<TaskStepInfo> stepList = new ArrayList<>();
    /**
     * One step list per stage row: index i matches child i of stageListLayout, which is why
     * addStage, fillStages and stage deletion change both together.
     */
    private List<List<TaskStepInfo>> stageStepLists = new ArrayList<>();
    /**
     * Rebuilt from the form by validateInput on each preview or publish. For a task without stages
     * it holds one unnamed stage wrapping stepList.
     */
    private List<TaskStageInfo> stageList = new ArrayList<>();
    /**
     * Stage that the next add-step or edit-step result goes to. It is set from a stage row's tag,
     * or by searching for a step's container, before the step screen opens.
     */
    private int currentStageIndex = 0;
    private List<TaskClassInfo> taskClassList;//任务类型
    //信息相关
    private int taskType;//任务类型
    private String unionID = "0";//集团编号
    private String userID = "0";//用户编号
    private String taskID = "0";//任务ID
    private String taskClassID = "";//任务分类编号
    private String taskClassName = "";//分类名称
    private String taskTitle;//任务标题
    private String keyWordLabel;//关键词标签
    private String creditScoreLimit = "";//信用分限制
    private String markBillTime = ""; //打单时间
    private String reviewTime = "";//审核时间
    private String signUpNum;//招募人数
    private String singlePersonMoney;//单人金额
    private String bondAmount;//保证金金额
    private String rewardAmount;//悬赏金额 或 雇主金额
    /**
     * Read in initViews for the first fee label, when both values are still zero, giving "¥0.0".
     * The stage checkbox resets it to zero.
     */
    double unitFee = 0;
    int personCount = 0;
    /**
     * "0" makes a successful submit open the payment screen; "1" only shows the server message.
     * fillTaskInfo switches it by review and task state.
     */
    private String orderState = "0";//订单状态
    /**
     * Set to "1" exactly when onCreate received a unionID other than "0"; it is sent with the fee
     * and submit requests.
     */
    private String unionFlag = "0";//是否是集团任务
    /**
     * Besides the form inputs, -1 also locks step and stage rows in createStepView and
     * createStageView, and 2 locks stage fields but still lets steps be added.
     */
    private int reviewMode = 0;//编辑状态 -1不可编辑 1、3可编辑 2只能编辑步骤
    private TaskInfo taskInfo;//任务信息

    //设置监听
    private void setClickListeners() {
        // Must run after initViews, which creates these views, including the bottom bar's
        // previewText and publishText.
        typeText.setOnClickListener(this);
        stageCheckBox.setOnClickListener(this);
        addStageLayout.setOnClickListener(this);
        addStepText.setOnClickListener(this);
        restrictionsText.setOnClickListener(this);
        previewText.setOnClickListener(this);
        publishText.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The form is inflated into the content layout; the bottom bar is inflated separately
        // further down.
        View contentView = View.inflate(getContext(), R.layout.activity_duty_publish, null);
        titleInput = findView(contentView, R.id.et_duty_publish_title);
        typeText = findView(contentView, R.id.tv_duty_publish_type);
        keyWordLabelInput = findView(contentView, R.id.et_duty_publish_label);
        stageCheckBox = findView(contentView, R.id.cb_duty_publish_stage);
        stageLayout = findView(contentView, R.id.ll_duty_publish_stage);
        addStageLayout = findView(contentView, R.id.ll_duty_add_stage);
        stageListLayout = findView(contentView, R.id.ll_duty_publish_stage_list);
        marginView = findView(contentView, R.id.view_margin_15);
        stepLayout = findView(contentView, R.id.ll_duty_publish_step);
        addStepText = findView(contentView, R.id.tv_duty_add_step);
        stepListLayout = findView(contentView, R.id.ll_duty_publish_step_list);
        restrictionsText = findView(contentView, R.id.tv_duty_publish_registration_restrictions);
        doTimeInput = findView(contentView, R.id.et_duty_publish_do_time);
        examineTimeInput = findView(contentView, R.id.et_duty_publish_examine_time);
        registrationNumInput = findView(contentView, R.id.et_duty_publish_registration_num);
        moneyLayout = findView(contentView, R.id.ll_duty_publish_money);
        personMoneyInput = findView(contentView, R.id.et_duty_publish_person_money);
        bondView = findView(contentView, R.id.view_bond);
        bondLayout = findView(contentView, R.id.ll_duty_publish_bond);
        bondInput = findView(contentView, R.id.et_duty_publish_bond);
        feesText = findView(contentView, R.id.tv_duty_publish_fees);
        serverFeesText = findView(contentView, R.id.tv_duty_publish_server_fees);
        //费用
        SpannableString spannableString = new SpannableString("¥" + unitFee * personCount);
        RelativeSizeSpan span = new RelativeSizeSpan(1.4f);
        spannableString.setSpan(span, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        feesText.setText(spannableString);
        getContentLayout().addView(contentView);
        //任务类型
        if (1 == taskType) {
            stageCheckBox.setVisibility(View.GONE);
            stageLayout.setVisibility(View.GONE);
            marginView.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);
            bondView.setVisibility(View.VISIBLE);
            bondLayout.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);
        } else {
            stageCheckBox.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.GONE);
            bondView.setVisibility(View.GONE);
            bondLayout.setVisibility(View.GONE);
            // The checkbox chooses between the stage block and the flat step and money blocks;
            // onClick applies the same switch when it is toggled.
            if (stageCheckBox.isChecked()) {
                stageLayout.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
            } else {
                stageLayout.setVisibility(View.GONE);
                stepLayout.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Start with no step or stage rows; rows are added later by fillTaskInfo or by the user.
        stageListLayout.removeAllViews();
        stepListLayout.removeAllViews();
        //招募人数
        registrationNumInput.addTextChangedListener(new StagedPriceWatcher(this));
        //单人金额
        personMoneyInput.addTextChangedListener(new UnitPriceWatcher(this));
        //保证金
        bondInput.addTextChangedListener(new TotalAmountWatcher(this));
        // The bottom bar with preview and publish is attached to the root layout rather than to
        // the content layout that holds the form.
        View bottomView = View.inflate(getContext(), R.layout.include_duty_publish_bottom, null);
        previewText = findView(bottomView, R.id.tv_include_bottom_preview);
        publishText = findView(bottomView, R.id.tv_include_bottom_publish);
        getRootLayout().addView(bottomView);
    }

    /**
     * 是否编辑已有任务
     *
     * @return
     */
    private boolean hasTaskId() {
        // An empty ID or "0" (onCreate's default) means a new task; any other value means edit
        // mode, which makes onRetry call loadTaskInfo.
        if (!TextUtils.isEmpty(taskID) && !"0".equals(taskID)) {
            return true;
        } else {
            return false;
        }
    }

    //预览
    private void previewTask() {
        // validateInput fills taskTitle, rewardAmount, stageList and the other fields read below.
        // On failure it has already shown a toast, so nothing else happens.
        if (validateInput()) {
            // Builds a throwaway TaskInfo with ID "0", zeroed sign-up and state values, the
            // current user's avatar and nickname, and the current time, so the preview screen can
            // show it like a fresh task.
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.setTaskID("0");//任务ID
            taskInfo.setUnionID(unionID);//集团编号
            taskInfo.setUserID(UserSession.getUserId(getContext()));//用户编号
            taskInfo.setTaskTitle(taskTitle);//任务标题
            taskInfo.setTaskClassID(taskClassID);//任务分类编号
            taskInfo.setTaskClassName(taskClassName);//分类名称
            taskInfo.setKeyWordLabel(keyWordLabel);//关键词标签
            taskInfo.setRewardAmount(rewardAmount);//金额
            taskInfo.setSignUpNum(signUpNum);//招募人数
            taskInfo.setAlreadySignUpNum("0");//已报名
            taskInfo.setMarkBillTime(markBillTime);//打单时间
            taskInfo.setReviewTime(reviewTime);//审核时间
            taskInfo.setOrderState("0");//订单状态
            taskInfo.setReviewState("0");//审核状态
            taskInfo.setTaskStageState("0");//阶段状态
            taskInfo.setHeadImg(UserSession.loadUserInfo(getContext()).getHeadImg());//头像
            taskInfo.setNickName(UserSession.loadUserInfo(getContext()).getNickName());//昵称
            taskInfo.setAddTime(DateUtils.format(new Date(), "yyyy年MM月dd日 HH:mm:ss"));//添加时间
            taskInfo.setIsStage(stageCheckBox.isChecked() ? "1" : "0");
            // stageList was just rebuilt by validateInput, so the preview sees the stages as
            // currently entered.
            taskInfo.setTaskStepList(stepList);
            taskInfo.setTaskStageList(stageList);
            Intent intent = new Intent(getContext(), TaskPreviewActivity.class);
            intent.putExtra("model", taskInfo);
            startActivity(intent);
        }
    }

    /**
     * 填充任务信息
     */
    private void fillTaskInfo() {
        // Runs only after loadTaskInfo got code 100 and set taskInfo. taskID and unionID are
        // replaced by the server's values.
        taskID = taskInfo.getTaskID();
        unionID = taskInfo.getUnionID();
        // Review state "1": fully read-only and publish disabled. State "2": if the task state is
        // "0" or "1", the fixed inputs are locked and no payment follows (orderState "1");
        // otherwise everything is editable and submitting leads to payment (orderState "0"). Any
        // other state: editable, no payment.
        if ("1".equals(taskInfo.getReviewState())) {
            reviewMode = -1;
            setInputsEnabled(false);
            publishText.setClickable(false);
        } else if ("2".equals(taskInfo.getReviewState())) {
            if ("0".equals(taskInfo.getTaskState()) || "1".equals(taskInfo.getTaskState())) {
                reviewMode = 2;
                orderState = "1";
                setInputsEnabled(false);
            } else {
                reviewMode = 1;
                orderState = "0";
                setInputsEnabled(true);
            }
            publishText.setClickable(true);
        } else {
            reviewMode = 3;
            orderState = "1";
            setInputsEnabled(true);
            publishText.setClickable(true);
        }
        //标题
        titleInput.setText(taskInfo.getTaskTitle());
        //类型
        taskClassID = taskInfo.getTaskClassID();
        typeText.setText(taskInfo.getTaskClassName());
        //关键词标签
        keyWordLabelInput.setText(taskInfo.getKeyWordLabel());
        //信用积分限制 0不限制300至少300分
        creditScoreLimit = taskInfo.getCreditScoreLimit();
        //任务是否阶段
        if ("1".equals(taskInfo.getIsStage())) {
            // The checkbox must be set before fillStages runs, because showSteps checks it to
            // decide whether a loaded list replaces stepList.
            stageCheckBox.setChecked(true);
        } else {
            stageCheckBox.setChecked(false);
        }
        // An empty limit is normalised to "" and the label left as is, so validateInput will ask
        // for a choice. "0" shows the no-limit label; any other value shows the 300-point label.
        if (TextUtils.isEmpty(creditScoreLimit)) {
            creditScoreLimit = "";
        } else if ("0".equals(creditScoreLimit)) {
            restrictionsText.setText(R.string.no_restrictions);
        } else {
            restrictionsText.setText(R.string.credit_score_300);
        }
        //打单时间
        markBillTime = taskInfo.getMarkBillTime();
        doTimeInput.setText(markBillTime);
        //审核时间
        reviewTime = taskInfo.getReviewTime();
        examineTimeInput.setText(reviewTime);
        //招募人数
        int signNum = NumberUtils.parseInt(taskInfo.getSignUpNum(), 0) + NumberUtils.parseInt(taskInfo.getAlreadySignUpNum(), 0);
        registrationNumInput.setText(signNum + "");
        //是否收保证金
        if ("1".equals(taskInfo.getIsInvest())) {
            stageCheckBox.setVisibility(View.GONE);
            stageLayout.setVisibility(View.GONE);
            marginView.setVisibility(View.VISIBLE);
            stepLayout.setVisibility(View.VISIBLE);
            bondView.setVisibility(View.VISIBLE);
            bondLayout.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);
            //保证金
            bondInput.setText(taskInfo.getEnsureAmount());
            //单人金额
            personMoneyInput.setText((NumberUtils.parseDouble(taskInfo.getOrderAmount(), 0.0) / signNum + ""));
            List<TaskStageInfo> stageInfoList = taskInfo.getTaskStageList();
            if (stageInfoList != null && stageInfoList.size() > 0) {
                // Steps are read from the first stage entry and shown as the flat list. While the
                // checkbox is unchecked, showSteps also makes this list the new stepList.
                taskInfo.setTaskStepList(stageInfoList.get(0).getStepInfoList());
                showSteps(taskInfo.getTaskStepList(), stepListLayout);
            }
        } else {
            stageCheckBox.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.GONE);
            bondView.setVisibility(View.GONE);
            bondLayout.setVisibility(View.GONE);
            if ("1".equals(taskInfo.getIsStage())) {
                stageLayout.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                // A null stage list is replaced by an empty one so fillStages can loop over it.
                if (taskInfo.getTaskStageList() == null) {
                    taskInfo.setTaskStageList(new ArrayList<>());
                }
                fillStages(taskInfo.getTaskStageList());
            } else {
                stageLayout.setVisibility(View.GONE);
                stepLayout.setVisibility(View.VISIBLE);
                moneyLayout.setVisibility(View.VISIBLE);
                //单人金额
                personMoneyInput.setText((NumberUtils.parseDouble(taskInfo.getOrderAmount(), 0.0) / signNum + ""));
                List<TaskStageInfo> stageInfoList = taskInfo.getTaskStageList();
                if (stageInfoList != null && stageInfoList.size() > 0) {
                    taskInfo.setTaskStepList(stageInfoList.get(0).getStepInfoList());
                    showSteps(taskInfo.getTaskStepList(), stepListLayout);
                }
            }
        }
    }

    /**
     * 阶段新增一个
     */
    private void addStage() {
        // The empty step list is added before the row view so stageStepLists and stageListLayout
        // keep matching indexes. createStageView reads the current child count as the row's tag,
        // which equals the index of this new list.
        List<TaskStepInfo> stepInfos = new ArrayList<>();
        stageStepLists.add(stepInfos);
        //显示阶段
        stageListLayout.addView(createStageView(null));
    }

    /**
     * 发布
     */
    private void submitTask() {
        // validateInput must run first: it fills every field passed to addTask and rebuilds
        // stageList, which buildStageJson turns into JSON.
        if (validateInput()) {
            ToastLoadingManager.getInstance().showLoadingById(getContext(), R.string.waiting, false);
            addRequest("addTaskInfo", TaskApi.addTask(unionID, userID, taskClassID, keyWordLabel, taskTitle, bondAmount, stageCheckBox.isChecked() ? "1" : "0", creditScoreLimit, markBillTime, reviewTime, signUpNum, rewardAmount, taskID, orderState, unionFlag, buildStageJson(), (call, response) -> {
                // The loading indicator is dismissed before any branch, so it does not stay up
                // after a response.
                ToastLoadingManager.getInstance().dismissLoading();
                // Code 100 is success. With orderState "0" the payment screen opens with the
                // returned orderSN, the fee total as the price and payMark "4"; otherwise the
                // server message is shown. Either way this screen then closes. Any other code only
                // shows the message and keeps the form open.
                if (100 == response.code) {
                    if ("0".equals(orderState)) //需要支付
                    {
                        Intent intent = new Intent(getContext(), UserPayActivity.class);
                        intent.putExtra("orderSN", JsonUtil.optJsonString(response.result, "orderSN"));
                        intent.putExtra("needPayPrice", rewardAmount);
                        intent.putExtra("payMark", "4");
                        startActivity(intent);
                    } else {
                        ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                    }
                    finish();
                } else {
                    ToastLoadingManager.getInstance().showToast(getContext(), response.msg);
                }
            }, (t, e) -> ErrorHandler.handleRequestFailure(getContext(), t)));
        }
    }

    /**
     * 拼接阶段及步骤的JSON
     */
    private String buildStageJson() {
        // Writes the JSON array by hand. Text values go through JSONObject.quote so quotes and
        // control characters are escaped. Stage and step SNs are written as 1-based position
        // strings, not taken from the models.
        StringBuilder array = new StringBuilder();
        array.append("[");
        for (int i = 0; i < stageList.size(); i++) {
            array.append("{\"StageName\": ").append(JSONObject.quote(stageList.get(i).getStageName())).append(",")
                    .append("\"StageDesc\": ").append(JSONObject.quote(stageList.get(i).getStageDesc())).append(",")
                    .append("\"RewardAmount\": ").append(JSONObject.quote(stageList.get(i).getRewardAmount())).append(",")
                    .append("\"TaskStageSN\": \"").append(i + 1).append("\",")
                    .append("\"TaskStepList\": [");
            // Each stage's steps become its TaskStepList; a comma follows every element and is
            // trimmed afterwards.
            for (int j = 0; j < stageList.get(i).getStepInfoList().size(); j++) {
                TaskStepInfo ii = stageList.get(i).getStepInfoList().get(j);
                array.append("{\"StepExplain\": ").append(JSONObject.quote(ii.getStepExplain())).append(",")
                        .append("\"TaskStepSN\": \"").append(j + 1).append("\",")
                        .append("\"TaskStepType\": ").append(JSONObject.quote(ii.getTaskStepType())).append(",")
                        .append("\"TaskStepContent\": ");
                // Content starting with "[" is treated as an already formed JSON array and
                // inserted raw; anything else becomes a quoted string. So plain text hello is
                // written as "hello", while array content is nested as an array.
                if (ii.getTaskStepContent().startsWith("[")) {
                    array.append(ii.getTaskStepContent());
                } else {
                    array.append(JSONObject.quote(ii.getTaskStepContent()));
                }
                array.append("},");
            }
            // Drops the comma written after the last step before closing the step array and the
            // stage object.
            array.deleteCharAt(array.length() - 1);
            array.append("]},");
        }
        // Drops the comma after the last stage. validateInput makes sure stageList has at least
        // one entry before this runs.
        array.deleteCharAt(array.length() - 1);
        array.append("]");
        return array.toString();
    }

    /**
     * 校验输入数据
     */
    private boolean validateInput() {
        // Checks run in form order and stop at the first gap with a matching toast. Each check
        // that passes leaves its trimmed text in a field, so callers read the fields only after a
        // true result.
        taskTitle = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(taskTitle)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_title);
            return false;
        }
        if (TextUtils.isEmpty(taskClassID)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_select_type);
            return false;
        }
        keyWordLabel = keyWordLabelInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyWordLabel)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_key_label);
            return false;
        }
        // creditScoreLimit is set only by the picker or by fillTaskInfo, not by a text box, so
        // empty means no choice was made.
        if (TextUtils.isEmpty(creditScoreLimit)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_select_credit_score_limit);
            return false;
        }
        markBillTime = doTimeInput.getText().toString().trim();
        if (TextUtils.isEmpty(markBillTime)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_publish_do_time);
            return false;
        }
        reviewTime = examineTimeInput.getText().toString().trim();
        if (TextUtils.isEmpty(reviewTime)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.input_publish_examine_time);
            return false;
        }
        signUpNum = registrationNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(signUpNum)) {
            ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_registration_num);
            return false;
        }
        //阶段
        String isStage = stageCheckBox.isChecked() ? "1" : "0";
        // Per-person money is required only without stages; in staged mode each stage carries its
        // own amount.
        singlePersonMoney = personMoneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(singlePersonMoney)) {
            if ("0".equals(isStage)) {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_single_person_money);
                return false;
            } else {
                singlePersonMoney = "";
            }
        }
        // A deposit is required for taskType 1; other types send "0".
        bondAmount = bondInput.getText().toString().trim();
        if (TextUtils.isEmpty(bondAmount)) {
            if (taskType == 1) {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_input_bond);
                return false;
            } else {
                bondAmount = "0";
            }
        }
        // Without stages, the flat steps are wrapped in one stage with an empty name and
        // description, whose reward is the per-person money.
        if ("0".equals(isStage)) {
            // Emptiness is judged by the row views in the container, not by the size of stepList.
            if (stepListLayout.getChildCount() == 0) {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_add_task_step);
                return false;
            }
            stageList.clear();
            TaskStageInfo stageInfo = new TaskStageInfo();
            stageInfo.setTaskStageState("0");
            stageInfo.setStageName("");
            stageInfo.setStageDesc("");
            stageInfo.setRewardAmount(singlePersonMoney);
            stageInfo.setStepInfoList(stepList);
            stageList.add(stageInfo);
        } else {
            if (stageListLayout.getChildCount() == 0) {
                ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_add_task_stage);
                return false;
            } else {
                //赋值步骤
                stageList.clear();
                // Reads each stage row's name, requirement and money straight from its views and
                // pairs them with the step list at the same index in stageStepLists.
                for (int i = 0; i < stageListLayout.getChildCount(); i++) {
                    TaskStageInfo stageInfo = new TaskStageInfo();
                    stageInfo.setTaskStageState("0");
                    String stageName = ((EditText) stageListLayout.getChildAt(i).findViewById(R.id.et_stage_item_name)).getText().toString().trim();
                    String stageNeed = ((EditText) stageListLayout.getChildAt(i).findViewById(R.id.et_stage_item_need)).getText().toString().trim();
                    String stageMoney = ((EditText) stageListLayout.getChildAt(i).findViewById(R.id.et_stage_item_money)).getText().toString().trim();
                    // The loop stops at the first incomplete stage, so stageList ends up shorter
                    // than the row count and the check below reports it. For example, three rows
                    // where the second has no money leave one entry.
                    if (TextUtils.isEmpty(stageName) || TextUtils.isEmpty(stageNeed) || TextUtils.isEmpty(stageMoney) || stageStepLists.get(i).size() == 0) {
                        break;
                    }
                    stageInfo.setStageName(stageName);
                    stageInfo.setStageDesc(stageNeed);
                    stageInfo.setRewardAmount(stageMoney);
                    stageInfo.setStepInfoList(stageStepLists.get(i));
                    stageList.add(stageInfo);
                }
                if (stageListLayout.getChildCount() != stageList.size()) {
                    ToastLoadingManager.getInstance().showToastById(getContext(), R.string.hint_complete_stage_info);
                    return false;
                }
            }
        }
        // The fee label is written as ¥ followed by the amount, so dropping the first character
        // leaves the number: "¥120.0" gives "120.0".
        rewardAmount = feesText.getText().toString().trim().substring(1);//去掉¥符号
        return true;
    }

    //任务类型
    private void selectTaskType() {
        // Fetches the class list on every tap. Only code 100 opens the picker; other codes and
        // failed requests do nothing. Choosing a class stores its ID and name for validation,
        // preview and submit.
        addRequest("getDutyType", TaskApi.getTaskClassList((call, response) -> {
            if (100 == response.code) {
                taskClassList = (List<TaskClassInfo>) response.object;
                TaskClassSelectWindow taskClassSelectWindow = new TaskClassSelectWindow(getContext(), getString(R.string.select_type), taskClassList, o -> {
                    TaskClassInfo taskClassInfo = (TaskClassInfo) o;
                    taskClassID = taskClassInfo.getTaskClassID();
                    taskClassName = taskClassInfo.getTaskClassName();
                    typeText.setText(taskClassName);
                });
                taskClassSelectWindow.showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);
            }
        }, (t, e) -> {}));
    }

    /**
     * 加载任务信息
     */
    private void loadTaskInfo() {
        // Called from onRetry only in edit mode. Code 100 fills the form and shows the content,
        // 101 shows the no-data state, and any other code or a failed request shows the failure
        // state.
        addRequest("taskPublishInfo", TaskApi.getTaskInfoModel(userID, taskID, (call, response) -> {
            int code = response.code;
            if (100 == code) {
                taskInfo = (TaskInfo) response.object;
                fillTaskInfo();
                getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (t, e) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored. Request code 0 adds to the flat
        // list, 2 adds to the stage at currentStageIndex, and 1 replaces an edited step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        TaskStepInfo stepInfo = (TaskStepInfo) data.getSerializableExtra("stepInfo");
                        stepList.add(stepInfo);
                        appendStep(stepList, stepInfo, stepListLayout);
                    }
                    break;
                case 1:
                    if (data != null) {
                        TaskStepInfo stepInfo = (TaskStepInfo) data.getSerializableExtra("stepInfo");
                        // Steps carry a 1-based TaskStepSN set by createStepView, so SN "3" maps
                        // to index 2 in both the data list and the row views.
                        int k = Integer.parseInt(stepInfo.getTaskStepSN()) - 1;
                        Log.i("dev", "REQUEST_CODE_MODIFY_STEP==" + k);
                        // The list to update is chosen by the checkbox's current state;
                        // currentStageIndex was set when the step's text was tapped.
                        if (stageCheckBox.isChecked()) {
                            stageStepLists.get(currentStageIndex).set(k, stepInfo);
                            refreshStepView(k, stepInfo, (LinearLayout) stageListLayout.getChildAt(currentStageIndex).findViewById(R.id.ll_stage_item_step_list));
                        } else {
                            stepList.set(k, stepInfo);
                            refreshStepView(k, stepInfo, stepListLayout);
                        }
                    }
                    break;
                case 2:
                    //为阶段添加步骤
                    if (data != null) {
                        TaskStepInfo stepInfo = (TaskStepInfo) data.getSerializableExtra("stepInfo");
                        // The step is added to the data list first and then its row is appended;
                        // appendStep numbers the new row from the row count.
                        stageStepLists.get(currentStageIndex).add(stepInfo);
                        appendStep(stageStepLists.get(currentStageIndex), stepInfo, (LinearLayout) stageListLayout.getChildAt(currentStageIndex).findViewById(R.id.ll_stage_item_step_list));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_duty_publish_type://类型
                selectTaskType();
                break;
            case R.id.tv_duty_add_step://添加步骤
                showAddStepPicker(0);
                break;
            case R.id.cb_duty_publish_stage://是否阶段
                // Toggling stages resets the fee state: unitFee goes to zero, the headcount is
                // cleared and the label becomes "¥0.0" (0.0f prints as 0.0), with the digits
                // enlarged as in initViews. Existing step and stage rows are kept.
                unitFee = 0;
                registrationNumInput.setHint(R.string.hint_input_registration_num);
                registrationNumInput.setText("");
                SpannableString spannableString = new SpannableString("¥" + 0.0f);
                RelativeSizeSpan span1 = new RelativeSizeSpan(1.4f);
                spannableString.setSpan(span1, 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                feesText.setText(spannableString);
                // Checked hides the flat steps and money and clears the per-person money;
                // unchecked shows them again.
                if (stageCheckBox.isChecked()) {
                    stageLayout.setVisibility(View.VISIBLE);
                    stepLayout.setVisibility(View.GONE);
                    moneyLayout.setVisibility(View.GONE);
                    personMoneyInput.setHint(R.string.hint_input_single_person_money);
                    personMoneyInput.setText("");
                } else {
                    stageLayout.setVisibility(View.GONE);
                    stepLayout.setVisibility(View.VISIBLE);
                    moneyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_duty_add_stage:
                addStage();
                break;
            case R.id.tv_duty_publish_registration_restrictions:
                showRestrictionPicker(0);
                break;
            case R.id.tv_include_bottom_preview:
                previewTask();
                break;
            case R.id.tv_include_bottom_publish:
                submitTask();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.publish_task);
        //初始化
        taskType = getIntent().getIntExtra("type", 0);
        unionID = getIntent().getStringExtra("unionID");
        unionID = TextUtils.isEmpty(unionID) ? "0" : unionID;
        // unionFlag is "1" exactly when a unionID other than "0" was passed.
        unionFlag = "0".equals(unionID) ? "0" : "1";
        taskID = getIntent().getStringExtra("taskID");
        taskID = TextUtils.isEmpty(taskID) ? "0" : taskID;
        userID = UserSession.getUserId(getContext());
        // Views are built and listeners set before the loading status is shown; the network
        // requests are made in onRetry.
        initViews();
        setClickListeners();
        getLoadViewManager().showStatus(HHSoftLoadStatus.LOADING);
    }

    /**
     * 网络加载
     */
    @Override
    protected void onRetry() {
        // Loads the service fee rate first and shows it with a percent sign, so serveRate "5"
        // shows as 5%. Only after that does edit mode load the task, so the success state waits
        // for both requests.
        addRequest("getPublishTaskServerFees", TaskApi.getServerReturnInfo(unionID, unionFlag, userID, (call, response) -> {
            int code = response.code;
            if (100 == code) {
                JSONObject jsonObject = new JSONObject(response.result);
                String severFees = jsonObject.optString("serveRate");
                serverFeesText.setText(getString(R.string.tip_service_charge_num, severFees + "%"));
                Log.i("dev", "onPageLoad==" + hasTaskId() + "==" + taskID);
                if (hasTaskId()) {
                    loadTaskInfo();
                } else {
                    getLoadViewManager().showStatus(HHSoftLoadStatus.SUCCESS);
                }
            } else if (101 == code) {
                getLoadViewManager().showStatus(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED);
            }
        }, (t, e) -> getLoadViewManager().showStatus(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 填充阶段信息
     *
     * @param taskStageList
     */
    private void fillStages(List<TaskStageInfo> taskStageList) {
        // Clears the rows and stageStepLists together, then rebuilds both in the same order so
        // index i matches. createStageView reads the child count before each row is added, so each
        // row's tags equal i.
        stageListLayout.removeAllViews();
        stageStepLists.clear();
        for (int i = 0; i < taskStageList.size(); i++) {
            stageStepLists.add(taskStageList.get(i).getStepInfoList());
            //显示阶段
            stageListLayout.addView(createStageView(taskStageList.get(i)));
        }
    }

    /**
     * 显示信用限制和打单时间选择
     * type 0  信用限制1打单时间2审核时间
     */
    private void showRestrictionPicker(int type) {
        // The window reports the chosen position. Positions 0 and 1 set the value for the given
        // type: credit "0" or "300" with a label, or time "1" or "2". Other positions change
        // nothing.
        TypeSelectWindow selectWindow = new TypeSelectWindow(type, getContext(), (adapterView, view, i, l) -> {
            switch (i) {
                case 0:
                    if (type == 0) {
                        creditScoreLimit = "0";
                        restrictionsText.setText("不限");
                    } else if (1 == type) {
                        markBillTime = "1";
                    } else {
                        reviewTime = "1";
                    }
                    break;
                case 1:
                    if (type == 0) {
                        creditScoreLimit = "300";
                        restrictionsText.setText("信用分300以上");
                    } else if (1 == type) {
                        markBillTime = "2";
                    } else {
                        reviewTime = "2";
                    }
                    break;
            }
        });
        selectWindow.showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择添加步骤类型
     */
    private void showAddStepPicker(int requestCode) {
        // Positions 0 to 5 choose between the text-input and picture-text step screens, each with
        // a type extra. requestCode is passed through unchanged, so onActivityResult can tell a
        // flat step (0) from a stage step (2).
        AddStageWindow addStepWindow = new AddStageWindow(getContext(), (adapterView, view, i, l) -> {
            Intent intent = null;
            switch (i) {
                case 0:
                    intent = new Intent(getContext(), AddStepInputTextActivity.class);
                    intent.putExtra("type", "0");
                    break;
                case 1:
                    intent = new Intent(getContext(), AddStepPictureTextActivity.class);
                    intent.putExtra("type", "0");
                    break;
                case 2:
                    intent = new Intent(getContext(), AddStepPictureTextActivity.class);
                    intent.putExtra("type", "1");
                    break;
                case 3:
                    intent = new Intent(getContext(), AddStepInputTextActivity.class);
                    intent.putExtra("type", "1");
                    break;
                case 4:
                    intent = new Intent(getContext(), AddStepPictureTextActivity.class);
                    intent.putExtra("type", "2");
                    break;
                case 5:
                    intent = new Intent(getContext(), AddStepPictureTextActivity.class);
                    intent.putExtra("type", "3");
                    break;
            }
            startActivityForResult(intent, requestCode);
        });
        addStepWindow.showAtLocation(getContentLayout(), Gravity.BOTTOM, 0, 0);
    }

    //设置输入框点击状态
    private void setInputsEnabled(boolean flag) {
        // Text inputs use setEnabled, while the tappable labels and the add-stage row use
        // setClickable. publishText is handled separately in fillTaskInfo.
        titleInput.setEnabled(flag);
        typeText.setClickable(flag);
        keyWordLabelInput.setEnabled(flag);
        restrictionsText.setClickable(flag);
        examineTimeInput.setEnabled(flag);
        doTimeInput.setEnabled(flag);
        registrationNumInput.setEnabled(flag);
        personMoneyInput.setEnabled(flag);
        bondInput.setEnabled(flag);
        stageCheckBox.setEnabled(flag);
        addStageLayout.setClickable(flag);
    }

    /**
     * 显示步骤
     *
     * @param taskStepList
     * @param list
     */
    private void showSteps(final List<TaskStepInfo> taskStepList, LinearLayout list) {
        // Replaces every row in the given container. When stages are off, stepList is switched to
        // the passed list, so onActivityResult and validateInput work on the same list that the
        // rows' delete callbacks edit.
        list.removeAllViews();
        if (!stageCheckBox.isChecked()) {
            stepList.clear();
            stepList = taskStepList;
        }
        for (int i = 0; i < taskStepList.size(); i++) {
            // Each row's delete callback removes the item at the row's current tag, keeping the
            // list in line with the rows.
            list.addView(createStepView(taskStepList.get(i), list, o1 -> taskStepList.remove(((Integer) o1).intValue())));
        }
    }

    /**
     * Adds one row at the end of the container. The caller must have already added the step to
     * taskStepList, since the row's delete callback removes from that list by the row's index.
     */
    private void appendStep(final List<TaskStepInfo> taskStepList, TaskStepInfo taskStepInfo, LinearLayout list) {
        list.addView(createStepView(taskStepInfo, list, o -> taskStepList.remove(((Integer) o).intValue())));
    }
    /**
     * 创建步骤view
     */
    private View createStepView(TaskStepInfo taskStepInfo, LinearLayout list, ResultCallback callback) {
        View view = View.inflate(getContext(), R.layout.item_step_list, null);
        TextView indexText = view.findViewById(R.id.tv_step_item_index);
        TextView descText = view.findViewById(R.id.tv_step_item_desc);
        ImageView deleteIv = view.findViewById(R.id.iv_step_item_delete);
        // The new row's position is the container's current child count, so the view must be added
        // right after this returns. The tag stores the 0-based position; the label and TaskStepSN
        // store the 1-based one.
        int index = list.getChildCount();
        view.setTag(index);
        indexText.setText((index + 1) + "");
        taskStepInfo.setTaskStepSN((index + 1) + "");
        // Plain text content is shown directly; JSON-array content (starting with "[") or empty
        // content falls back to the step explanation.
        if (!taskStepInfo.getTaskStepContent().startsWith("[") && !TextUtils.isEmpty(taskStepInfo.getTaskStepContent())) {
            descText.setText(taskStepInfo.getTaskStepContent());
        } else {
            descText.setText(taskStepInfo.getStepExplain());
        }
        StepEditClickListener editListener = new StepEditClickListener(this, taskStepInfo);
        // For a row in the flat list no stage container matches, so currentStageIndex keeps its
        // previous value.
        descText.setOnClickListener(v -> {
            // Remembers which stage the edited step (request code 1) belongs to.
            for (int i = 0; i < stageListLayout.getChildCount(); i++) {
                if (stageListLayout.getChildAt(i).findViewById(R.id.ll_stage_item_step_list) == list) {
                    currentStageIndex = i;
                }
            }
            editListener.onClick(v);
        });
        deleteIv.setOnClickListener(v -> {
            // The tag is read at tap time, because earlier deletions may have shifted it.
            int index1 = (int) view.getTag();
            if (callback != null) {
                callback.onResult(index1);
            }
            // After row index1 is removed, each later row's tag drops by one and its label shows
            // the old tag, which is its new 1-based position. Deleting the second of three rows
            // turns tag 2 into tag 1, labelled "2".
            list.removeView(list.getChildAt(index1));
            //后面的步骤序号前移
            for (int i = index1; i < list.getChildCount(); i++) {
                int index2 = (int) list.getChildAt(i).getTag();
                list.getChildAt(i).setTag((index2 - 1));
                TextView indexText1 = list.getChildAt(i).findViewById(R.id.tv_step_item_index);
                indexText1.setText(index2 + "");
            }
        });
        //是否可编辑
        if (-1 == reviewMode) {
            descText.setClickable(false);
            deleteIv.setClickable(false);
        }
        return view;
    }

    /**
     * 获取阶段信息
     *
     * @param taskStageInfo
     * @return
     */
    private View createStageView(TaskStageInfo taskStageInfo) {
        View item = View.inflate(getContext(), R.layout.item_stage_list, null);
        EditText stageNameInput = item.findViewById(R.id.et_stage_item_name);
        EditText needInput = item.findViewById(R.id.et_stage_item_need);
        ImageView deleteIv = item.findViewById(R.id.iv_stage_item_delete);
        TextView addStepText = item.findViewById(R.id.tv_stage_item_add_step);
        EditText moneyInput = item.findViewById(R.id.et_stage_item_money);
        LinearLayout stepListLayout = item.findViewById(R.id.ll_stage_item_step_list);
        //金额
        moneyInput.addTextChangedListener(new PriceDiffWatcher(this));
        //初始化值
        addStepText.setTag(stageListLayout.getChildCount());
        // Both tags take the current row count, which becomes this row's index once the caller
        // adds the view; addStage and fillStages add it straight after this returns.
        deleteIv.setTag(stageListLayout.getChildCount());
        // Deleting removes the row and the step list at the same index, then lowers the tags on
        // the delete and add-step controls of every later row so they keep pointing at their own
        // positions.
        deleteIv.setOnClickListener(v -> {
            int index = (int) v.getTag();
            View view = stageListLayout.getChildAt(index);
            stageListLayout.removeView(view);
            stageStepLists.remove(index);
            //后面的阶段序号前移
            for (int i = index; i < stageListLayout.getChildCount(); i++) {
                int index1 = (int) stageListLayout.getChildAt(i).findViewById(R.id.iv_stage_item_delete).getTag();
                stageListLayout.getChildAt(i).findViewById(R.id.iv_stage_item_delete).setTag(index1 - 1);
                stageListLayout.getChildAt(i).findViewById(R.id.tv_stage_item_add_step).setTag(index1 - 1);
            }
        });
        // Add-step records this stage as currentStageIndex and uses request code 2, so the result
        // lands in this stage's step list.
        addStepText.setOnClickListener(v -> {
            currentStageIndex = (int) v.getTag();
            showAddStepPicker(2);
        });
        //是否可编辑
        if (-1 == reviewMode) {
            // Read-only mode locks the whole stage, including add-step.
            stageNameInput.setEnabled(false);
            deleteIv.setClickable(false);
            addStepText.setClickable(false);
            needInput.setEnabled(false);
            moneyInput.setEnabled(false);
        } else if (2 == reviewMode) {
            stageNameInput.setEnabled(false);
            needInput.setEnabled(false);
            deleteIv.setClickable(false);
            moneyInput.setEnabled(false);
        }
        // For a loaded stage the fields are filled and its steps drawn. showSteps leaves stepList
        // alone here, because fillTaskInfo has already checked the stage box.
        if (taskStageInfo != null) {
            stageNameInput.setText(taskStageInfo.getStageName());
            needInput.setText(taskStageInfo.getStageDesc());
            moneyInput.setText(taskStageInfo.getRewardAmount());
            showSteps(taskStageInfo.getStepInfoList(), stepListLayout);
        }
        return item;
    }

    private void refreshStepView(int stepIndex, TaskStepInfo taskStepInfo, LinearLayout list) {
        // Updates only the text of an existing row; an index outside the container's rows is
        // ignored, and tags and numbering stay unchanged.
        if (stepIndex >= 0 && stepIndex < list.getChildCount()) {
            TextView descText = list.getChildAt(stepIndex).findViewById(R.id.tv_step_item_desc);
            if (!taskStepInfo.getTaskStepContent().startsWith("[") && !TextUtils.isEmpty(taskStepInfo.getTaskStepContent())) {
                descText.setText(taskStepInfo.getTaskStepContent());
            } else {
                descText.setText(taskStepInfo.getStepExplain());
            }
        }
    }
}
