// Stand-in for WeChat's sign-in API (sns/oauth2/access_token, sns/userinfo) beside the school's server,
// used here because the real one can't be had. A code is good only if issueCode made it, and only once.
package school;

import java.util.HashMap;
import java.util.Map;

final class Wechat {

    private static final class Person {
        String unionid, openid, nickname, headimgurl;
    }

    private final School school;
    private final String base;
    private final Map<String, Person> people = new HashMap<>(); // unionid -> person
    private final Map<String, String> codes = new HashMap<>(); // unused code -> unionid
    private final Map<String, String> accessTokens = new HashMap<>(); // access_token -> unionid

    Wechat(School school, String base) {
        this.school = school;
        this.base = base;
    }

    /** What WeChat hands the app after its user agrees to sign in: a one-time code for that user. */
    synchronized String issueCode(String unionid) {
        Person p = people.get(unionid);
        if (p == null) {
            p = new Person();
            p.unionid = unionid;
            p.openid = "o" + school.randomHex(14);
            p.nickname = "微信用户" + (people.size() + 1);
            p.headimgurl = base + "img/wx_" + p.openid + ".png";
            people.put(unionid, p);
        }
        String code = school.randomHex(16);
        codes.put(code, unionid);
        System.out.println("[wechat] code for unionid " + unionid + ": " + code);
        return code;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        return School.map("errcode", errcode, "errmsg", errmsg);
    }

    synchronized Map<String, Object> accessToken(String appid, String secret, String code, String grantType) {
        // Any non-empty appid and secret pass here, unlike WeChat, which rejects ones it does not
        // know.
        if (appid == null || appid.isEmpty() || secret == null || secret.isEmpty()) {
            return error(41002, "appid missing");
        }
        if (!"authorization_code".equals(grantType)) {
            return error(40002, "invalid grant_type");
        }
        // An unused code stays good until redeemed, unlike WeChat, where codes lapse after
        // minutes.
        String unionid = code == null ? null : codes.remove(code);
        if (unionid == null) {
            return error(40029, "invalid code");
        }
        Person p = people.get(unionid);
        String token = school.randomHex(24);
        // Tokens are never removed, so they outlive the stated expires_in, unlike WeChat's, which
        // stop working then.
        accessTokens.put(token, unionid);
        return School.map("access_token", token, "expires_in", 7200, "refresh_token", school.randomHex(24),
                "openid", p.openid, "scope", "snsapi_userinfo", "unionid", p.unionid);
    }

    synchronized Map<String, Object> userInfo(String accessToken, String openid) {
        String unionid = accessToken == null ? null : accessTokens.get(accessToken);
        if (unionid == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        Person p = people.get(unionid);
        if (!p.openid.equals(openid)) {
            return error(40003, "invalid openid");
        }
        return School.map("openid", p.openid, "nickname", p.nickname, "sex", 0, "province", "", "city", "",
                "country", "", "headimgurl", p.headimgurl, "privilege", new java.util.ArrayList<Object>(),
                "unionid", p.unionid);
    }
}
