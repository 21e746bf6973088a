/*
 * Supplies fixed region lists for a two-level picker: provinces holds the 32 top-level names, and
 * getCities maps one of them to its own array of city names. Every city array starts with "不限", so
 * index 0 of any list getCities returns is that entry and real cities start at index 1. A key must
 * match exactly, including the 省 suffix where one is used. All arrays are public static fields,
 * and getCities returns the field itself, not a copy.
 */
package com.elritia.live.radio.util;

public final class RegionData {

    /**
     * Tests the province against 31 exact strings in the same order as provinces. Anything else,
     * including null, "广东省" and any unknown or misspelled name, falls through to guangdongCities.
     * For example, "广西省" returns guangxiCities, but "广西" without the suffix matches nothing and
     * returns guangdongCities. A caller that writes into the returned array changes what every
     * later call for that province sees.
     */
    public static String[] getCities(String province) {
        return "北京市".equals(province) ? beijingCities : "上海市".equals(province) ? shanghaiCities : "天津市".equals(province) ? tianjinCities : "重庆市".equals(province) ? chongqingCities : "内蒙古".equals(province) ? innerMongoliaCities : "新疆".equals(province) ? xinjiangCities : "广西省".equals(province) ? guangxiCities : "西藏".equals(province) ? tibetCities : "宁夏".equals(province) ? ningxiaCities : "辽宁省".equals(province) ? liaoningCities : "吉林省".equals(province) ? jilinCities : "黑龙江省".equals(province) ? heilongjiangCities : "河北省".equals(province) ? hebeiCities : "山西省".equals(province) ? shanxiCities : "陕西省".equals(province) ? shaanxiCities : "甘肃省".equals(province) ? gansuCities : "青海省".equals(province) ? qinghaiCities : "山东省".equals(province) ? shandongCities : "安徽省".equals(province) ? anhuiCities : "江苏省".equals(province) ? jiangsuCities : "浙江省".equals(province) ? zhejiangCities : "河南省".equals(province) ? henanCities : "湖北省".equals(province) ? hubeiCities : "湖南省".equals(province) ? hunanCities : "江西省".equals(province) ? jiangxiCities : "福建省".equals(province) ? fujianCities : "云南省".equals(province) ? yunnanCities : "海南省".equals(province) ? hainanCities : "四川省".equals(province) ? sichuanCities : "贵州省".equals(province) ? guizhouCities : "海外".equals(province) ? overseasCountries : guangdongCities;
    }

    /**
     * These arrays are filled when the class initialises, which happens before getCities can first
     * run, so declaring them below the method is fine.
     */
    public static String[] anhuiCities = new String[]{"不限", "合肥", "芜湖", "淮南", "蚌埠", "阜阳", "安庆", "巢湖", "滁州", "六安", "铜陵", "淮北", "宣城", "黄山", "宿州", "亳州", "马鞍山", "池州"};
    /**
     * For each of the four municipalities, the only entry after "不限" is the same string as the
     * province key itself.
     */
    public static String[] beijingCities = new String[]{"不限", "北京市"};
    public static String[] chongqingCities = new String[]{"不限", "重庆市"};
    public static String[] fujianCities = new String[]{"不限", "厦门", "福州", "泉州", "莆田", "漳州", "龙岩", "三明", "南平", "宁德"};
    public static String[] gansuCities = new String[]{"不限", "兰州", "张掖", "天水", "庆阳", "平凉", "酒泉", "白银", "武威", "金昌", "陇南", "嘉峪关", "临夏", "定西", "甘南"};
    public static String[] guangdongCities = new String[]{"不限", "深圳", "广州", "东莞", "珠海", "中山", "佛山", "惠州", "江门", "汕头", "清远", "肇庆", "阳江", "茂名", "湛江", "梅州", "揭阳", "河源", "汕尾", "云浮", "潮州", "韶关"};
    public static String[] guangxiCities = new String[]{"不限", "南宁", "柳州", "桂林", "玉林", "贵港", "北海", "河池", "百色", "梧州", "贺州", "钦州", "防城港", "来宾", "崇左"};
    public static String[] guizhouCities = new String[]{"不限", "贵阳", "遵义", "黔东南", "安顺", "黔南", "毕节", "铜仁", "六盘水", "黔西南"};
    public static String[] hainanCities = new String[]{"不限", "海口", "三亚", "儋州", "琼海", "五指山", "文昌", "万宁", "东方"};
    public static String[] hebeiCities = new String[]{"不限", "石家庄", "唐山", "保定", "沧州", "廊坊", "邢台", "邯郸", "秦皇岛", "衡水", "张家口", "承德"};
    public static String[] heilongjiangCities = new String[]{"不限", "哈尔滨", "大庆", "齐齐哈尔", "佳木斯", "鸡西", "双鸭山", "鹤岗", "牡丹江", "绥化", "七台河", "伊春", "黑河"};
    public static String[] henanCities = new String[]{"不限", "郑州", "洛阳", "焦作", "平顶山", "驻马店", "新乡", "南阳", "信阳", "开封", "漯河", "安阳", "商丘", "周口", "许昌", "濮阳", "三门峡", "鹤壁", "济源"};
    public static String[] hubeiCities = new String[]{"不限", "武汉", "宜昌", "襄樊", "荆州", "十堰", "黄冈", "荆门", "随州", "恩施", "孝感", "黄石", "鄂州", "咸宁", "天门", "仙桃", "潜江", "神农架"};
    public static String[] hunanCities = new String[]{"不限", "长沙", "株洲", "衡阳", "岳阳", "湘潭", "常德", "益阳", "永州", "娄底", "邵阳", "怀化", "郴州", "湘西", "张家界"};
    public static String[] innerMongoliaCities = new String[]{"不限", "包头", "呼和浩特", "呼伦贝尔", "鄂尔多斯", "赤峰", "通辽", "巴彦淖尔", "兴安", "乌海", "乌兰察布", "锡林郭勒", "阿拉善"};
    public static String[] jiangsuCities = new String[]{"不限", "苏州", "南京", "无锡", "徐州", "常州", "淮安", "扬州", "南通", "盐城", "连云港", "宿迁", "泰州", "镇江"};
    public static String[] jiangxiCities = new String[]{"不限", "南昌", "赣州", "九江", "吉安", "上饶", "萍乡", "鹰潭", "宜春", "景德镇", "抚州", "新余"};
    public static String[] jilinCities = new String[]{"不限", "长春", "吉林", "四平", "白山", "白城", "延边", "通化", "松原", "辽源"};
    public static String[] liaoningCities = new String[]{"不限", "沈阳", "大连", "抚顺", "锦州", "鞍山", "葫芦岛", "阜新", "营口", "本溪", "朝阳", "铁岭", "辽阳", "盘锦", "丹东"};
    public static String[] ningxiaCities = new String[]{"不限", "银川", "石嘴山", "固原", "吴忠", "中卫"};
    /**
     * Returned for the key "海外"; it ends with "其他" as a final entry after the named countries.
     */
    public static String[] overseasCountries = new String[]{"不限", "美国", "英国", "法国", "俄罗斯", "加拿大", "澳大利亚", "巴西", "印尼", "泰国", "马来西亚", "新加坡", "菲律宾", "越南", "印度", "日本", "韩国", "其他"};
    /**
     * Lists the keys getCities recognises, in its test order, with "广东省" placed before "海外". "广东省"
     * reaches guangdongCities only through the fallback branch, so a key added here also needs its
     * own test in getCities, or it will get guangdongCities.
     */
    public static String[] provinces = new String[]{"北京市", "上海市", "天津市", "重庆市", "内蒙古", "新疆", "广西省", "西藏", "宁夏", "辽宁省", "吉林省", "黑龙江省", "河北省", "山西省", "陕西省", "甘肃省", "青海省", "山东省", "安徽省", "江苏省", "浙江省", "河南省", "湖北省", "湖南省", "江西省", "福建省", "云南省", "海南省", "四川省", "贵州省", "广东省", "海外"};
    /**
     * The entry "海南" here is a city name, not the key "海南省", so passing it to getCities gives
     * guangdongCities.
     */
    public static String[] qinghaiCities = new String[]{"不限", "西宁", "海南", "海西", "玉树", "海东", "海北", "黄南", "果洛"};
    public static String[] shaanxiCities = new String[]{"不限", "西安", "宝鸡", "咸阳", "渭南", "汉中", "安康", "榆林", "延安", "铜川", "商洛"};
    public static String[] shandongCities = new String[]{"不限", "济南", "青岛", "淄博", "潍坊", "烟台", "临沂", "济宁", "滨州", "德州", "东营", "枣庄", "聊城", "泰安", "日照", "菏泽", "威海", "莱芜"};
    public static String[] shanghaiCities = new String[]{"不限", "上海市"};
    public static String[] shanxiCities = new String[]{"不限", "太原", "长治", "运城", "临汾", "晋中", "大同", "忻州", "吕梁", "朔州", "阳泉", "晋城"};
    public static String[] sichuanCities = new String[]{"不限", "成都", "绵阳", "泸州", "南充", "德阳", "乐山", "达州", "广安", "攀枝花", "遂宁", "自贡", "内江", "广元", "巴中", "宜宾", "眉山", "资阳", "雅安", "凉山", "阿坝", "甘孜"};
    public static String[] tianjinCities = new String[]{"不限", "天津市"};
    public static String[] tibetCities = new String[]{"不限", "拉萨", "林芝", "日喀则", "山南", "那曲", "阿里", "昌都"};
    public static String[] xinjiangCities = new String[]{"不限", "乌鲁木齐", "伊犁", "阿克苏", "喀什", "石河子", "巴音郭楞", "昌吉", "哈密", "博尔塔拉", "克拉玛依", "阿勒泰", "塔城", "吐鲁番", "和田"};
    public static String[] yunnanCities = new String[]{"不限", "昆明", "红河", "文山", "曲靖", "玉溪", "丽江", "大理", "楚雄", "保山", "昭通", "德宏", "临沧", "西双版纳", "普洱", "怒江", "迪庆"};
    public static String[] zhejiangCities = new String[]{"不限", "杭州", "宁波", "嘉兴", "温州", "金华", "台州", "绍兴", "湖州", "衢州", "丽水", "舟山"};
}
