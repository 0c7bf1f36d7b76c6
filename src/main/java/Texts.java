/**
 * Texts of the score upload forms (ScreenManager2), filled at class load. Unused indexes are empty.
 */
public class Texts {
    public static final String[] strings = {
        "", "",
        "返回",                                   // 2 back command
        "上传",                                   // 3 retry command: confirm, then send
        "", "", "", "",
        "退出",                                   // 8 exit command
        "",
        "您的积分：",                             // 10 result form, before the up score
        "按“上传”以短信兑换积分，成功后积分清零。", // 11 result form
        "积分上传成功！",                         // 12 sent form
        "短信发送失败，积分已保留，请稍后再试。", // 13 help form (send failed)
        "访问网站",                               // 14 web command
        "您还没有可兑换的积分，赢得比赛获得豆币后再来吧！", // 15 about form (up score 0)
        "",
        "上传积分将发送一条短信，信息费",         // 17 confirm form, before Values.get(0)
        "", "",
        "wap.studio.example",                     // 20 web address (result form, web command)
        "", "",
        "继续",                                   // 23 resume command
        "",
        "详情请访问：",                           // 25 result form, before the address
        "",
        "积分兑奖：每次上传将当前积分以短信发送给服务商。", // 27 info form
        "元（不含通信费），是否继续？",           // 28 confirm form, after Values.get(0)
        "更多精彩游戏，请访问我们的网站。"        // 29 main form
    };
}
