/*
 * Builds the parameters for each server call of the app and hands them, with a target address and
 * the caller's request code, to one shared TaskUtil. Every public method takes the same path: fill
 * a fresh map of string parameters, optionally add file parts, then make exactly one call to
 * doRequest or doImgRequest. Nothing is returned; answers reach the RequestCallbackListener given
 * at construction, and the caller tells them apart by the request code it passed. Most addresses
 * are BASE_URL plus an endpoint constant, while the market-data methods at the end build their own
 * query strings. Many methods read the logged-in user from the shared static Constants.user.
 */
package cn.com.valrito.school.util.http;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.util.http.TaskUtil;
import cn.com.valrito.school.util.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.com.valrito.school.util.Constants.*;

/**
 * 网络请求管理类
 *
 */
public class HttpModel {
    /**
     * Created once in the constructor and reused by every method, so all requests from one
     * HttpModel report to the same listener.
     */
    private TaskUtil mUtils;

    /**
     * The listener goes straight into TaskUtil; this class keeps no other reference to it.
     */
    public HttpModel(RequestCallbackListener listener) {
        mUtils = new TaskUtil(listener);
    }

    //获取验证码
    /**
     * 获取验证码
     * @param phone
     * @param requestCode
     */
    public void getSMS(String phone,int requestCode){
        // Only the phone number is sent, under the key userPhone. Constants.user is not read, so
        // this works before login.
        Map<String,String> params =new HashMap<>();
        params.put("userPhone", phone);
        mUtils.doRequest(BASE_URL + SMS, params, null, requestCode);
    }

    /**
     * @param userName
     * @param code
     * @param requestCode
     */
    public void register(String userName, String code, int requestCode) {
        // Posts to the same PASSLOADING endpoint that passLoading uses, but sends a code key where
        // passLoading sends passWord.
        Map<String,String> params =new HashMap<>();
        params.put("userName", userName);
        params.put("code", code);
        mUtils.doRequest(BASE_URL + PASSLOADING, params, null, requestCode);
    }

    /**
     * 图片file上传的接口
     *
     * @param imgs
     * @param requestCode
     */
    public void imgFile(String imgs, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // imgsType is fixed to "files" in both upload overloads.
        params.put("imgsType", "files");
        Map<String, File> files = null;
        // A null path sends the request with no file part at all. A non-null path is wrapped in a
        // File as given; this code does not check that the file exists.
        if (imgs != null) {
            files = new HashMap<>();
            files.put("files", new File(imgs));
        }
        // Uploads go to the same server as every other call, through BASE_URL.
        mUtils.doRequest(BASE_URL + IMGFILE, params, files, requestCode);
    }

    /**
     * 图片file上传的接口
     * @param imgs
     * @param requestCode
     */
    public void imgFile(List<File> imgs, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("imgsType", "files");
        Map<String, List<File>> files = null;
        if (imgs != null) {
            files = new HashMap<>();
            // The whole list goes under the single key "files", so a list of three images becomes
            // one map entry holding three files. A null list leaves the file map null.
            files.put("files", imgs);
        }
        // doImgRequest is used here rather than doRequest because this file map holds lists of
        // files, not single files.
        mUtils.doImgRequest(BASE_URL + IMGFILE, params, files, requestCode);
    }

    /**
     * @param userName
     * @param signature
     * @param headerUrl
     * @param requestCode
     */
    public void userInformation(String userName, String signature, String headerUrl, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // Both userPhone and id come from Constants.user, so a logged-in user is required. If
        // Constants.user is null, getUserPhone throws NullPointerException before any request is
        // made.
        params.put("userPhone", Constants.user.getUserPhone());
        params.put("headerUrl", headerUrl);
        params.put("signature", signature);
        params.put("id", Constants.user.getId());
        mUtils.doRequest(BASE_URL + USERINFORMATION, params, null, requestCode);
    }

    /**
     * 首页的二级页面  圈子
     *
     * @param requestCode
     */
    public void getCircleList(String currentPage, String pageSize, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        // status "4" and type "7" are fixed filters sent with every page. currentPage and pageSize
        // pass through as the caller's strings.
        params.put("status", "4");
        params.put("type", "7");
        mUtils.doRequest(BASE_URL + CICLELIST, params, null, requestCode);
    }

    /**
     * 发表评论
     *
     * @param requestCode
     */
    public void setComment(String etStr, String id, String image, int requestCode) {


        Map<String, String> params = new HashMap<>();
        // title is always "1", and the id argument travels under the key invitationType.
        params.put("title", "1");
        params.put("userId", Constants.user.getId());
        params.put("content", etStr);
        params.put("invitationType", id);
        params.put("genre", Constants.GENRE);
        // img is added only when an image is given, so a text-only comment leaves the key out
        // entirely instead of sending null.
        if (image != null) {
            params.put("img", image);
        }


        mUtils.doRequest(BASE_URL + COMMENT, params, null, requestCode);
    }

    /**
     * 获取圈子的id
     *
     * @param requestCode
     */
    public void getFocusbyid(String id, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("focusId", id);
        // Dereferences Constants.user without a check, so the caller must be logged in.
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + FOCUSBYID, params, null, requestCode);
    }

    public void getCommentList(String id, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Unlike getFocusbyid, this works for guests: with no user, userId is sent as an empty
        // string rather than omitted.
        if (Constants.user == null) {
            params.put("userId", "");
        } else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(BASE_URL + COMMENTLIST, params, null, requestCode);
    }

    /**
     * 点个赞
     *
     * @param id
     * @param requestCode
     */
    public void getGivelike(String id, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("invitationId", id);
        // Needs a logged-in user; the liked post's id goes under invitationId.
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + GIVELIKE, params, null, requestCode);
    }

    /**
     * 添加和取消收藏
     *
     * @param id
     * @param requestCode
     */
    public void setCollection(String id, String s, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("invitationId", id);
        // The caller's s is sent under content. For a given post and user, s is the only value
        // that changes between one call and the next.
        params.put("content", s);
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + SETCOLLECTION, params, null, requestCode);
    }

    /**
     * 获取收藏和点赞的列表
     *
     * @param pageNum
     * @param userId
     * @param type        "0" 时不传 type
     * @param requestCode
     */
    public void getGiveandcomment(String pageNum, String userId, String type, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // The page size is fixed at 10; only pageNum comes from the caller.
        params.put("pageSize", "10");
        // type "0" means no filter, so the key is omitted; any other value, for example "1", is
        // sent as type=1. A null type throws NullPointerException at equals.
        if (!type.equals("0")) {
            params.put("type", type);
        }
        params.put("userId", userId);

        mUtils.doRequest(BASE_URL + GIVEANDCOMMENT, params, null, requestCode);
    }

    /**
     * 获取其他用户发布的贴子
     *
     * @param pageNum
     * @param requestCode
     */
    public void getOtherPeopleList(String pageNum, String userId, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        // Uses the same GIVEANDCOMMENT endpoint as getGiveandcomment. posterId names the user
        // whose posts are listed, while userId carries the viewer.
        params.put("posterId", userId);
        // The viewer may be a guest, in which case userId is an empty string.
        if (Constants.user == null) {
            params.put("userId", "");
        } else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(BASE_URL + GIVEANDCOMMENT, params, null, requestCode);
    }

    /**
     * 查看任务详情页
     *
     * @param pageNum
     * @param invitationType
     * @param requestCode
     */
    public void getGiveandcommentByType(String pageNum, String invitationType, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("genre", Constants.GENRE);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        params.put("invitationType", invitationType);
        // Needs a logged-in user. genre comes from Constants.GENRE, as in the other home-page list
        // calls.
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + GIVEANDCOMMENTBYTYPE, params, null, requestCode);
    }

    /**
     * 获取评论列表
     *
     * @param id
     * @param requestCode
     */
    public void getComms(String id, String pageNum, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // No user id is sent, so the comment list can be fetched without login.
        params.put("invitationId", id);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        mUtils.doRequest(BASE_URL + GETCOMMS, params, null, requestCode);
    }


    /**
     * 圈子任务的支付接口
     *
     * @param invitationId
     * @param amount
     * @param requestCode
     */
    public void record(String invitationId, String amount, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // The generic keys are reused here: invitationId goes under content and amount under
        // title. The paying user comes from Constants.user.
        params.put("content", invitationId);
        params.put("title", amount);
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + RECORD, params, null, requestCode);
    }


    /**
     * 密码登录
     *
     * @param userName
     * @param passWord
     * @param requestCode
     */
    public void passLoading(String userName, String passWord, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // Credentials are put into the map exactly as received; this class does not transform the
        // password.
        params.put("userName", userName);
        params.put("passWord", passWord);
        mUtils.doRequest(BASE_URL + PASSLOADING, params, null, requestCode);
    }

    /**
     * 注册
     *
     * @param phone
     * @param passWord
     * @param requestCode
     */
    public void passRegister(String phone, String passWord, String smscode, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // The SMS code goes under smsCode, next to phone and passWord.
        params.put("phone", phone);
        params.put("passWord", passWord);
        params.put("smsCode", smscode);
        mUtils.doRequest(BASE_URL + PASSREGISTER, params, null, requestCode);
    }

    /**
     * 修改密码
     *
     * @param phone
     * @param passWord
     * @param smscode
     * @param requestCode
     */
    public void updatePass(String phone, String passWord, String newPassword, String smscode, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // The phone argument is sent under the key id, together with oldPwd, newPwd and smsCode.
        params.put("id", phone);
        params.put("oldPwd", passWord);
        params.put("newPwd", newPassword);
        params.put("smsCode", smscode);
        mUtils.doRequest(BASE_URL + UPDATEPASS, params, null, requestCode);
    }

    /**
     * 忘记密码
     *
     * @param passWord
     * @param smscode
     * @param phone
     * @param requestCode
     */
    public void forgetPass(String phone, String passWord, String smscode, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // The phone number is sent twice, once as userName and once as phone, along with the new
        // password and SMS code.
        params.put("userName", phone);
        params.put("newPwd", passWord);
        params.put("smsCode", smscode);
        params.put("phone", phone);
        mUtils.doRequest(BASE_URL + FORGETPASS, params, null, requestCode);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param qq
     * @param requestCode
     */
    public void feedBack(String content, String qq, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // content and qq pass through unchanged.
        params.put("content", content);
        params.put("qq", qq);
        // Guests may send feedback too: userId is then sent as an empty string.
        if (Constants.user == null) {
            params.put("userId", "");
        } else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(BASE_URL + FEEDBACK, params, null, requestCode);
    }

    /**
     * 首页新闻列表
     *
     * @param requestCode
     */
    public void getHome(int code, int page, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // The ints are turned into strings by concatenating with "". For example, code 3 and page
        // 2 give articleType "3" and pageNum "2".
        params.put("articleType", code + "");
        params.put("genre", Constants.GENRE);
        params.put("pageNum", page + "");
        // Pages here hold 20 items, twice the 10 used by the other list calls.
        params.put("pageSize", "20");
        mUtils.doRequest(BASE_URL + HOME, params, null, requestCode);
    }

    //首页任务列表
    public void getListinvitation(String invitationType, String page, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("genre", Constants.GENRE);
        params.put("invitationType", invitationType);
        params.put("pageNum", page);
        params.put("pageSize", "10");

        // Guests are allowed; userId is an empty string when no one is logged in.
        if (Constants.user == null) {
            params.put("userId", "");
        } else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(BASE_URL + LISTINVITATION, params, null, requestCode);
    }

    //详情页
    public void getListhot(String invitationType, String page, int requestCode) {
        // Builds the same parameters as getListinvitation; only the endpoint, LISTHOT, differs.
        Map<String, String> params = new HashMap<>();
        params.put("genre", Constants.GENRE);
        params.put("invitationType", invitationType);
        params.put("pageNum", page);
        params.put("pageSize", "10");

        if (Constants.user == null) {
            params.put("userId", "");
        } else {
            params.put("userId", Constants.user.getId());
        }
        mUtils.doRequest(BASE_URL + LISTHOT, params, null, requestCode);
    }

    /**
     * 真实姓名
     *
     * @param id
     * @param idCard
     * @param userName
     * @param requestCode
     */
    public void realname(String id, String idCard, String userName, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("idCard", idCard);
        params.put("userName", userName);
        mUtils.doRequest(BASE_URL + REALNAME, params, null, requestCode);
    }

    /**
     * 关注的列表
     *
     * @param pageNum
     * @param requestCode
     */
    public void getFollow(String pageNum, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        // Requires a logged-in user, because the follow list is always that of Constants.user.
        params.put("userId", Constants.user.getId());
        mUtils.doRequest(BASE_URL + FOLLOWLIST, params, null, requestCode);
    }

    /**
     * 获取投资类型
     *
     * @param requestCode
     */
    public void getBlogtype(int requestCode) {
        Map<String, String> params = new HashMap<>();
        // An empty map is still passed, so the request carries no parameters.
        mUtils.doRequest(BASE_URL + BLOGTYPE, params, null, requestCode);
    }

    /**
     * 获取投资类型的列表
     *
     * @param blogtype
     * @param pageNum
     * @param requestCode
     */
    public void getBlogList(String blogtype, String pageNum, int requestCode) {
        Map<String, String> params = new HashMap<>();
        // blogType selects the category, and genre is added from Constants.GENRE as in the other
        // list calls.
        params.put("blogType", blogtype);
        params.put("genre", Constants.GENRE);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        mUtils.doRequest(BASE_URL + BLOGLIST, params, null, requestCode);
    }

    /**
     * 获取发表投资的 评论列表
     *
     * @param type
     * @param userId
     * @param pageNum
     * @param requestCode
     */
    public void getTypeCommentList(String type, String userId, String pageNum, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // userId comes from the caller rather than Constants.user, so any user's list can be
        // requested and no login is needed here.
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        mUtils.doRequest(BASE_URL + TYPECOMMENTLIST, params, null, requestCode);
    }

    /**
     * 关注和取消关注
     *
     * @param focusUserId
     * @param state       "0" 关注，其他取消关注
     * @param requestCode
     */
    public void follow(String focusUserId, String state, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("focusUserId", focusUserId);
        params.put("userId", Constants.user.getId());
        // state "0" sends to FOLLOW; every other value, such as "1", sends to NOFOLLOW. The
        // parameters are the same either way, and a null state throws NullPointerException.
        if (state.equals("0")) {
            mUtils.doRequest(BASE_URL + FOLLOW, params, null, requestCode);
        } else {
            mUtils.doRequest(BASE_URL + NOFOLLOW, params, null, requestCode);
        }
    }

    /**
     * @param focusUserId
     * @param state       "0" 关注，其他取消关注
     * @param requestCode
     */
    public void getPeople(String focusUserId, String state, int requestCode) {
        // Builds exactly the same request as follow, choosing FOLLOW or NOFOLLOW by the same "0"
        // test.
        Map<String, String> params = new HashMap<>();
        params.put("focusUserId", focusUserId);
        params.put("userId", Constants.user.getId());
        if (state.equals("0")) {
            mUtils.doRequest(BASE_URL + FOLLOW, params, null, requestCode);
        } else {
            mUtils.doRequest(BASE_URL + NOFOLLOW, params, null, requestCode);
        }
    }

    public void getUpdowList(int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // UPDOWNLIST is used without the BASE_URL prefix, and the parameter map is empty.
        mUtils.doRequest(UPDOWNLIST, params, null, requestCode);
    }

    /**
     * 查询主板板块集合
     *
     * @param typeCode    首次查询传"项目ID" 例如:886 ;获取即将上线的板块传"-1"
     * @param start       "开始ID"，取上一次获返回的"项目ID".
     * @param requestCode
     */
    public void getUpdowListForId(String typeCode, String start, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // Parameters go into the address itself, and the map stays empty. For example, typeCode
        // "886" and start "0" give UPDOWNLIST + "?start=0&count=20&typeCode=886". count is fixed
        // at 20, and the values are appended as raw text.
        mUtils.doRequest(UPDOWNLIST + "?start=" + start + "&count=20" + "&typeCode=" + typeCode, params, null, requestCode);
    }

    /**
     * 搜索
     *
     * @param input       关键词，股票代码或名称
     * @param requestCode
     */
    public void getSearch(String input, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // The keyword is appended directly to SEARCH. For example, input "600000" requests SEARCH
        // + "600000", with no parameters in the map.
        mUtils.doRequest(SEARCH + input, params, null, requestCode);
    }

    /**
     * @param typeCode    项目ID (必参 )
     * @param cycle       K线类型: 1分钟(恒为240，不需传cycle;一个交易日)，2(5分钟)，3(周线)，4（日线，包含历史和实时;实时为一个交易日）
     * @param requestCode
     */
    public void getKLine(String typeCode, String cycle, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // DAYKLINE is followed directly by the project id, then the cycle. For example, typeCode
        // "886" and cycle "2" give DAYKLINE + "886&cycle=2".
        mUtils.doRequest(DAYKLINE + typeCode + "&cycle=" + cycle, params, null, requestCode);
    }

    /**
     * @param typeCode    项目ID (必参 )
     * @param requestCode
     */
    public void getTimeKLine(String typeCode, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // Only the project id is appended to TIMEKLINE; no cycle is sent for this series.
        mUtils.doRequest(TIMEKLINE + typeCode, params, null, requestCode);

    }
}
