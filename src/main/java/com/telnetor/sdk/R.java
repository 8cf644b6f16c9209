package com.telnetor.sdk;

public final class R {
    public static final class anim {
        public static final int msp_alpha_out = 0x7f040029;
        public static final int msp_left_in = 0x7f04002a;
        public static final int msp_left_out = 0x7f04002b;
        public static final int msp_right_in = 0x7f04002c;
        public static final int msp_right_out = 0x7f04002d;
    }
    public static final class drawable {
        public static final int back = 0x7f02000e;// 返回按钮
        public static final int bg = 0x7f020011;// 背景
        public static final int bt_return_nor = 0x7f02001d;
        public static final int bt_return_press = 0x7f02001e;
        public static final int checkbox = 0x7f020040;
        public static final int checkbox_l = 0x7f020044;
        public static final int checkedbox_l = 0x7f020047;
        public static final int chose_btn_down = 0x7f020048;
        public static final int chose_btn_up = 0x7f020049;
        public static final int close_btn = 0x7f020054;// 关闭按钮
        public static final int close_btn_down = 0x7f020055;
        public static final int dialog_bg = 0x7f02008c;// dialog背景
        public static final int dialog_btn = 0x7f02008d;
        public static final int dialog_btn_down = 0x7f02008e;
        public static final int dialog_btn_up = 0x7f02008f;
        public static final int dialog_title = 0x7f020090;
        public static final int line = 0x7f020186;
        public static final int loading_dialog_bg = 0x7f020196; //包含了菊花的dialog背景
        public static final int long_cancel_button = 0x7f0201a4;
        public static final int pay58_title_background = 0x7f0201f2;// 标题栏背景
        public static final int pay_button = 0x7f0201f3;// 支付按钮
        public static final int pay_button_down = 0x7f0201f4;
        public static final int pay_button_unable = 0x7f0201f5;
        public static final int pay_button_up = 0x7f0201f6;
        public static final int radiobutton = 0x7f020201;
        public static final int radiobuttonbg = 0x7f020202;
        public static final int recharge_title = 0x7f020206;
        public static final int return_btn = 0x7f020212;// 返回按钮
        public static final int selected_l = 0x7f02021f;
        public static final int short_cancel_button = 0x7f02022d;
        public static final int title_view = 0x7f02024f;// 标题栏
        public static final int unselected_l = 0x7f020257;
        public static final int weixin = 0x7f02026d;
        public static final int zhifubao_app = 0x7f020277;
        public static final int zhifubao_wap = 0x7f020278;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int customdialog_message_textwidth = 0x7f090017;
    }
    public static final class id {
        public static final int btn_cancel = 0x7f0a019b;
        public static final int btn_continue_recharge = 0x7f0a0484;
        public static final int btn_pay_close = 0x7f0a045f;
        public static final int btn_pay_immediately = 0x7f0a0469;
        public static final int btn_recharge_close = 0x7f0a047e;
        public static final int btn_recharge_immediately = 0x7f0a0480;
        public static final int btn_simple_cancel = 0x7f0a0495;
        public static final int btn_web_close = 0x7f0a04f0;
        public static final int chx_account_balance = 0x7f0a0465;
        public static final int edt_recharge_money = 0x7f0a047f;
        public static final int img_account_balance_line = 0x7f0a0467;
        public static final int loading_message = 0x7f0a03d0;
        public static final int ly_account_balance = 0x7f0a0464;
        public static final int pay_title_layout = 0x7f0a045e;
        public static final int pay_way_group = 0x7f0a04e4;
        public static final int radio_alipay = 0x7f0a04e8;
        public static final int radio_webpay = 0x7f0a04ec;
        public static final int radio_wechat = 0x7f0a04e5;
        public static final int recharge_title_layout = 0x7f0a047d;
        public static final int tv_account_balance = 0x7f0a0466;
        public static final int tv_agents_name = 0x7f0a0197;
        public static final int tv_agents_pay_title = 0x7f0a0195;
        public static final int tv_amount = 0x7f0a0461;
        public static final int tv_cell_phone = 0x7f0a019a;
        public static final int tv_contacts = 0x7f0a0198;
        public static final int tv_landlines = 0x7f0a0199;
        public static final int tv_message = 0x7f0a0196;
        public static final int tv_need_to_pay = 0x7f0a0468;
        public static final int tv_order_details = 0x7f0a0463;
        public static final int tv_order_title = 0x7f0a0462;
        public static final int tv_recharge_amount = 0x7f0a0482;
        public static final int tv_recharge_gift_amount = 0x7f0a0483;
        public static final int tv_recharge_preferential_message = 0x7f0a0481;
        public static final int tv_simple_message = 0x7f0a0494;
        public static final int tv_simple_title = 0x7f0a0493;
        public static final int tv_title = 0x7f0a04ef;
        public static final int webView = 0x7f0a012f;
        public static final int imageView1 = 0x7f0a04e6;
        public static final int imageView2 = 0x7f0a04e9;
        public static final int imageView3 = 0x7f0a003b;
        public static final int order_details = 0x7f0a0460;

        public static final int textView1 = 0x7f0a0322;
        public static final int textView2 = 0x7f0a04e7;
        public static final int textView3 = 0x7f0a04ea;
        public static final int textView4 = 0x7f0a04eb;
        public static final int textView5 = 0x7f0a04ed;
        public static final int textView6 = 0x7f0a04ee;
    }
    public static final class layout {
        public static final int loading_dialog = 0x7f0300dc;
        public static final int agents_pay_dialog = 0x7f03003f;
        public static final int request_fail_dialog = 0x7f030108; // 请求失败页
        public static final int recharge_preferential_dialog = 0x7f030105;
        public static final int payment_layout = 0x7f0300fb;
        public static final int recharge_layout = 0x7f030104;
        public static final int ways_to_pay_layout = 0x7f030127;
        public static final int web_pay_layout = 0x7f030128;
    }
    public static final class string {
        public static final int account_information = 0x7f0c0005; //账户信息
        public static final int action_settings = 0x7f0c0006;
        public static final int agents_name = 0x7f0c000e;
        public static final int app_name = 0x7f0c0017;
        public static final int cancel = 0x7f0c0048;
        public static final int cell_phone = 0x7f0c015e;
        public static final int close = 0x7f0c0173; // 关闭
        public static final int contacts = 0x7f0c0262;
        public static final int continue_to_recharge = 0x7f0c0264;

        public static final int get_access_token = 0x7f0c02af;
        public static final int get_access_token_fail = 0x7f0c02b0;
        public static final int get_access_token_succ = 0x7f0c02b1;
        public static final int get_prepayid_fail = 0x7f0c02b7;
        public static final int get_prepayid_succ = 0x7f0c02b8;
        public static final int getting_prepayid = 0x7f0c02b9;
        public static final int hello_world = 0x7f0c02c2;
        public static final int image = 0x7f0c03d6;
        public static final int landlines = 0x7f0c0562;
        public static final int need_to_pay = 0x7f0c05e2;
        public static final int order_details = 0x7f0c0640;
        public static final int pay_result_callback_msg = 0x7f0c064e;
        public static final int payment = 0x7f0c064f;
        public static final int promotion_surplus = 0x7f0c0679;
        public static final int recharge = 0x7f0c068f;// 充值
        public static final int recharge_amount = 0x7f0c0690;// 充值金额
        public static final int recharge_amount_hint = 0x7f0c0691;
        public static final int recharge_preferential_amount = 0x7f0c0696;
        public static final int recharge_preferential_gift_amount = 0x7f0c0697;
        public static final int recharge_preferential_info1=0x7f0c0698;
        public static final int recharge_preferential_info2=0x7f0c0699;
        public static final int recharge_preferential_title = 0x7f0c069a;// 充值优惠

        public static final int request_fail_title = 0x7f0c06af;// 请求失败
        public static final int to_pay = 0x7f0c071a;// 去支付
        public static final int to_recharge = 0x7f0c071b;// 去充值
        public static final int total = 0x7f0c0723;

        public static final int ways_to_pay = 0x7f0c073c;// 支付通道
        public static final int weixin_pay = 0x7f0c0741;// 微信支付
        public static final int weixin_pay_explain = 0x7f0c0742;
        public static final int zhifubao_app = 0x7f0c075d;// 支付宝APP支付
        public static final int zhifubao_app_explain = 0x7f0c075e;
        public static final int zhifubao_web = 0x7f0c075f;// 支付宝WAP支付
        public static final int zhifubao_web_explain = 0x7f0c0760;

        public static final int app_tip = 0x7f0c0018;
        public static final int dialog_pay_fail = 0x7f0c0282;
        public static final int dialog_pay_loading = 0x7f0c0283;
        public static final int dialog_pay_success = 0x7f0c0284;
        public static final int dialog_recharge_success = 0x7f0c0286;// 成功提示信息
        public static final int dialog_recharge_fail = 0x7f0c0285;// 失败提示信息
        public static final int loading_check_order_info = 0x7f0c0589;
        public static final int loading_check_order_status = 0x7f0c058a;// 正在查询订单状态
        public static final int loading_create_pay_order = 0x7f0c058b;// 创建支付订单
        public static final int loading_create_reacher_order = 0x7f0c058c;// 创建充值订单
        public static final int not_payment_online = 0x7f0c0630;
        public static final int not_recharge_online = 0x7f0c0631;
        public static final int payment_dialog_title = 0x7f0c0650;
        public static final int recharge_dialog_title = 0x7f0c0692;
        public static final int recharge_money_beyond = 0x7f0c0693;// 充值金额超过最大值
        public static final int recharge_money_error = 0x7f0c0694;
        public static final int recharge_money_null = 0x7f0c0695;// 充值金额空
        public static final int request_error = 0x7f0c06ad;
        public static final int request_fail = 0x7f0c06ae;// 请求失败
        public static final int order_error = 0x7f0c0641;// 订单错误
        public static final int parse_error = 0x7f0c0647;// 解析错误
        public static final int parameter_error = 0x7f0c0648;// 参数错误
        public static final int ok = 0x7f0c063b;// 确定
        public static final int WXApp_not_install= 0x7f0c0001;//           微信没有安装
        public static final int WXApp_not_supported_pay=0x7f0c0002;
    }
    public static final class style {
        public static final int BaseDialog = 0x7f0d0005;// dialog的样式
    }
}
