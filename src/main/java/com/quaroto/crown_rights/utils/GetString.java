/*
 * Turns a short code into a Chinese display name, mostly for countries and regional patent
 * offices, plus single-digit codes for Chinese patent kinds. getPnc is one if-else chain of exact
 * string comparisons and keeps no state, so any caller on any thread gets the same answer. A code
 * it does not know comes back unchanged.
 */
package com.quaroto.crown_rights.utils;

public class GetString {
    /**
     * pnc must be non-null, since every test calls pnc.equals. Matching is case-sensitive and does
     * not trim, so "CN" or " cn" fall through every branch and are returned as given. For example,
     * "de" gives 德国 while "xx" gives "xx".
     */
    public static String getPnc(String pnc) {
        // The chain stops at the first equal code, so the earliest branch that tests a code
        // decides its name. A new or changed mapping has to go above any existing test of that
        // code, or it is never reached.
        if (pnc.equals("ar")) {
            pnc = "阿根廷";
        } else if (pnc.equals("at")) {
            pnc = "奥地利";
        } else if (pnc.equals("au")) {
            pnc = "澳大利亚";
        } else if (pnc.equals("br")) {
            pnc = "巴西";
        } else if (pnc.equals("ca")) {
            pnc = "加拿大";
        } else if (pnc.equals("ch")) {
            pnc = "瑞士";
        } else if (pnc.equals("cn")) {
            pnc = "中国";
        } else if (pnc.equals("dd")) {
            // Codes for states that no longer exist, such as dd here and su and yu further down,
            // are mapped the same way as current ones.
            pnc = "东德";
        } else if (pnc.equals("de")) {
            pnc = "德国";
        } else if (pnc.equals("ep")) {
            pnc = "欧洲";
        } else if (pnc.equals("es")) {
            pnc = "西班牙";
        } else if (pnc.equals("fr")) {
            pnc = "法国";
        } else if (pnc.equals("gb")) {
            pnc = "英国";
        } else if (pnc.equals("in")) {
            pnc = "印度";
        } else if (pnc.equals("it")) {
            pnc = "意大利";
        } else if (pnc.equals("jp")) {
            pnc = "日本";
        } else if (pnc.equals("kr")) {
            pnc = "韩国";
        } else if (pnc.equals("mo")) {
            // mo, tw and hk return names that begin with 中国.
            pnc = "中国澳门";
        } else if (pnc.equals("mx")) {
            pnc = "墨西哥";
        } else if (pnc.equals("ru")) {
            pnc = "俄罗斯";
        } else if (pnc.equals("su")) {
            pnc = "苏联";
        } else if (pnc.equals("tw")) {
            pnc = "中国台湾";
        } else if (pnc.equals("us")) {
            pnc = "美国";
        } else if (pnc.equals("wo")) {
            // wo maps to the Latin abbreviation WIPO; it is the one result in the chain not
            // written in Chinese.
            pnc = "WIPO";
        } else if (pnc.equals("hk")) {
            pnc = "中国香港";
        }else if(pnc.equals("1")){
            pnc="中国发明申请";
        }
        else if(pnc.equals("3")){
            pnc="中国外观设计";
        }else if(pnc.equals("4")){
            pnc="中国发明授权";
        } else if (pnc.equals("se")){
            pnc="瑞典";
        }else  if(pnc.equals("bg")){
            pnc="保加利亚";
        }else  if(pnc.equals("be")){
            pnc="比利时";
        }else  if(pnc.equals("2")){
            pnc="中国实用新型";
        }else if(pnc.equals("ae")){
            pnc="阿拉伯联合酋长国";
        }else if(pnc.equals("ag")){
            pnc="安提瓜和巴布达";
        }else if(pnc.equals("al")){
            pnc="阿尔巴尼亚";
        }else if(pnc.equals("am")){
            pnc="亚美尼亚";
        }
        else if(pnc.equals("ao")){
            pnc="安哥拉";
        }else if(pnc.equals("ap")){
            // Not every code is a country: ap here, and ea, oa and gc further down, name regional
            // patent organizations, and ep above maps to Europe.
            pnc="非洲区域知识产权组织";
        }else if(pnc.equals("az")){
            pnc="阿塞拜疆";
        }else if(pnc.equals("ba")){
            pnc="波斯尼亚和黑塞哥维那";
        }else if(pnc.equals("bb")){
            pnc="巴巴多斯";
        }else if(pnc.equals("bh")){
            pnc="巴林";
        }else if(pnc.equals("bw")){
            pnc="博茨瓦纳";
        }else if(pnc.equals("by")){
            pnc="白俄罗斯";
        }else if(pnc.equals("bz")){
            pnc="伯利兹 ";
        }else if(pnc.equals("cl")){
            pnc="智利";
        }else if(pnc.equals("co")){
            pnc="哥伦比亚";
        }else if(pnc.equals("cr")){
            pnc="哥斯达黎加";
        }else if(pnc.equals("cu")){
            pnc="古巴";
        }else if(pnc.equals("cs")){
            pnc="捷克共和国";
        }else if(pnc.equals("cz")){
            pnc="捷克";
        }else if(pnc.equals("dk")){
            pnc="丹麦";
        }else if(pnc.equals("dm")){
            pnc="多米尼克";
        }else if(pnc.equals("do")){
            pnc="多米尼加";
        }else if(pnc.equals("dz")){
            pnc="阿尔及利亚";
        }else if(pnc.equals("ea")){
            pnc="欧亚专利组织";
        }else if(pnc.equals("ec")){
            pnc="厄瓜多尔";
        }else if(pnc.equals("ee")){
            pnc="爱沙尼亚";
        }else if(pnc.equals("eg")){
            pnc="埃及";
        }else if(pnc.equals("es")){
            pnc="西班牙";
        }else if(pnc.equals("fi")){
            pnc="芬兰";
        }else if(pnc.equals("gb")){
            pnc="英国";
        }else if(pnc.equals("gd")){
            pnc="格林纳达";
        }else if(pnc.equals("gh")){
            pnc="加纳";
        }else if(pnc.equals("gm")){
            pnc="冈比亚";
        }else if(pnc.equals("gt")){
            pnc="危地马拉";
        }else if(pnc.equals("hn")){
            pnc="洪都拉斯";
        }else if(pnc.equals("hr")){
            pnc="克罗地亚";
        }else if(pnc.equals("hu")){
            pnc="匈牙利";
        }else if(pnc.equals("id")){
            pnc="印度尼西亚";
        }else if(pnc.equals("il")){
            pnc="以色列";
        }else if(pnc.equals("is")){
            pnc="冰岛";
        }else if(pnc.equals("ke")){
            pnc="肯尼亚";
        }else if(pnc.equals("kg")){
            pnc="吉尔吉斯斯坦";
        }else if(pnc.equals("km")){
            pnc="科摩罗";
        }else if(pnc.equals("kn")){
            pnc="尼维斯";
        }else if(pnc.equals("kp")){
            pnc="朝鲜";
        }else if(pnc.equals("kz")){
            pnc="哈萨克斯坦";
        }else if(pnc.equals("la")){
            pnc="老挝";
        }else if(pnc.equals("lc")){
            pnc="圣卢西亚";
        }else if(pnc.equals("lk")){
            pnc="斯里兰卡";
        }else if(pnc.equals("lr")){
            pnc="利比里亚";
        }else if(pnc.equals("ls")){
            pnc="莱索托";
        }else if(pnc.equals("lt")){
            pnc="立陶宛";
        }else if(pnc.equals("lu")){
            pnc="卢森堡";
        }else if(pnc.equals("ly")){
            pnc="阿拉伯利比亚民众国";
        }else if(pnc.equals("ma")){
            pnc="摩洛哥";
        }else if(pnc.equals("md")){
            pnc="摩尔多瓦共和国";
        }else if(pnc.equals("me")){
            pnc="黑山";
        }else if(pnc.equals("mg")){
            pnc="马达加斯加";
        }else if(pnc.equals("mk")){
            pnc="马其顿共和国";
        }else if(pnc.equals("mn")){
            pnc="蒙古";
        }else if(pnc.equals("mn")){
            pnc="马拉维";
        }else if(pnc.equals("mx")){
            pnc="墨西哥";
        }else if(pnc.equals("2")){
            pnc="";
        }else if(pnc.equals("my")){
            pnc="马来西亚";
        }else if(pnc.equals("mz")){
            pnc="莫桑比克";
        }else if(pnc.equals("na")){
            pnc="纳米比亚 ";
        }else if(pnc.equals("ng")){
            pnc="尼日利亚";
        }else if(pnc.equals("ni")){
            pnc="尼加拉瓜";
        }else if(pnc.equals("no")){
            pnc="挪威";
        }else if(pnc.equals("nz")){
            pnc="新西兰";
        }else if(pnc.equals("om")){
            pnc="阿曼";
        }else if(pnc.equals("pe")){
            pnc="秘鲁";
        }else if(pnc.equals("pg")){
            pnc="巴布亚新几内亚";
        }else if(pnc.equals("ph")){
            pnc="菲律宾";
        }else if(pnc.equals("pl")){
            pnc="波兰";
        }else if(pnc.equals("pt")){
            pnc="葡萄牙";
        }else if(pnc.equals("ro")){
            pnc="罗马尼亚";
        }else if(pnc.equals("rs")){
            pnc="塞尔维亚";
        }else if(pnc.equals("sc")){
            pnc="塞舌尔";
        }else if(pnc.equals("sd")){
            pnc="苏丹";
        }else if(pnc.equals("sg")){
            pnc="新加坡";
        }else if(pnc.equals("sk")){
            pnc="斯洛伐克";
        }else if(pnc.equals("sl")){
            pnc="塞拉利昂";
        }else if(pnc.equals("sm")){
            pnc="圣马力诺";
        }else if(pnc.equals("sv")){
            pnc="萨尔瓦多";
        }else if(pnc.equals("sy")){
            pnc="叙利亚";
        }else if(pnc.equals("th")){
            pnc="泰国";
        }else if(pnc.equals("tj")){
            pnc="塔吉克斯坦";
        }else if(pnc.equals("tm")){
            pnc="土库曼斯坦";
        }else if(pnc.equals("tn")){
            pnc="突尼斯";
        }else if(pnc.equals("tr")){
            pnc="土耳其";
        }else if(pnc.equals("oa")){
            // oa sits between tr and tt rather than near the other o codes, another case where a
            // code is found only by reading the whole chain.
            pnc="非洲知识产权组织";
        }else if(pnc.equals("tt")){
            pnc="多巴哥";
        }else if(pnc.equals("tz")){
            pnc="坦桑尼亚";
        }else if(pnc.equals("ua")){
            pnc="乌克兰";
        }else if(pnc.equals("ug")){
            pnc="乌干";
        }else if(pnc.equals("uz")){
            pnc="乌兹别克斯坦";
        }else if(pnc.equals("vc")){
            pnc="圣文森特";
        }else if(pnc.equals("vn")){
            pnc="越南";
        }else if(pnc.equals("za")){
            pnc="南非";
        }else if(pnc.equals("zm")){
            pnc="赞比亚";
        }else if(pnc.equals("zw")){
            pnc="津巴布韦";
        }else if(pnc.equals("nl")){
            pnc="荷兰";
        }else if(pnc.equals("si")){
            pnc="斯洛文尼亚";
        }else if(pnc.equals("gr")){
            pnc="希腊";
        }else if(pnc.equals("yu")){
            pnc="南斯拉夫联盟";
        }else if(pnc.equals("ie")){
            pnc="爱尔兰";
        }else if(pnc.equals("cy")){
            pnc="塞浦路斯";
        }else if(pnc.equals("pa")){
            pnc="巴拿马";
        }else if(pnc.equals("lv")){
            pnc="拉脱维亚";
        }else if(pnc.equals("ge")){
            pnc="格鲁吉亚";
        }else if(pnc.equals("jo")){
            pnc="约旦";
        }else if(pnc.equals("mc")){
            pnc="摩纳哥";
        }else if(pnc.equals("py")){
            pnc="巴拉圭";
        }else if(pnc.equals("mw")){
            pnc="马拉维";
        }else if(pnc.equals("bo")){
            pnc="玻利维亚";
        }else if(pnc.equals("mt")){
            pnc="马耳他";
        }else if(pnc.equals("uy")){
            pnc="乌拉圭";
        }else if(pnc.equals("ve")){
            pnc="委内瑞拉";
        }else if(pnc.equals("gc")){
            // gc is the last branch, so it matches only after more than a hundred failed
            // comparisons; lookup time grows with a code's position in the chain.
            pnc="海湾地区阿拉伯国家合作委员会专利局";
        }
        // pnc is reassigned only inside a matching branch, so the result is either the mapped
        // name, spaces included as written, or the original argument.
        return pnc;
    }

}
