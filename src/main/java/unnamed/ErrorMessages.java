/*
 * Maps a numeric speed-test error code to user-facing Chinese text through one switch. Code 0
 * means success, and the lookup never fails because codes without a case fall to the default
 * branch.
 */
package unnamed;

/**
 * 测速错误码对应的提示文字。
 */
public class ErrorMessages {
    public static String getErrorText(int code) {
        switch (code) {
            case 0: return "成功";
            case 101: return "通话中，测试中断";
            case 102: return "设备未通过校验";
            case 103: return "网络制式切换，测试中断";
            case 104: return "当前网络无服务";
            case 106: return "信号太弱，测速数据获取失败";
            case 107: return "获取公网地址失败";
            case 108: return "数据连接断开";
            case 121: return "连接服务器匹配服务失败";
            case 122: return "服务器匹配服务返回异常";
            case 123: return "未匹配到运营商测速服务器";
            case 130: return "连接测速服务器失败";
            case 131: return "测速服务器在指定时间不返回数据";
            case 132: return "测速服务器拒绝连接";
            case 133: return "测速服务器忙，请稍后再试";
            case 134: return "请求拼接参数失败";
            case 135: return "服务器或网络异常";
            case 136: return "输入参数错误";
            case 137: return "测速结果下载连接数为0";
            case 138: return "测速结果上传连接数为0";
            case 990: return "测试被中断";
            case 999: return "未知错误";
            // A code with no case, such as 105, comes back as "错误(105)", so gaps between the
            // listed codes still produce a message.
            default: return "错误(" + code + ")";
        }
    }
}
