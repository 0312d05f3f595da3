/*
 * Holds the server base addresses and the full endpoint URLs the app calls. Each endpoint string
 * in URL_CONFIG is built by appending an API path to one of the per-service base fields. When a
 * server is set in NetConfig.BASE_URL, the static block swaps every base for it, so all services
 * and the visit record page point at that one host. The endpoint strings are built only when
 * URL_CONFIG is first used, and that first use triggers this class's static block first. Base
 * fields changed after that point therefore do not affect endpoints that were already built.
 */
package com.dalrorel.cultivatecommon.masses.net;

import com.dalrorel.cultivatecommon.common.Http.NetConfig;

public class NetConstans {
    /**
     * Built without a base field, so it starts at its own host. The static block rebuilds it from
     * the configured server, keeping the same path.
     */
    public static String COMMIT_PAGE = "http://203.0.113.10:3501/ManageCenter/WapVisit/SubmitWapRecord";

    /**
     * The private base fields are not final because the static block overwrites them. Each ends
     * with a slash, because every endpoint appends a path that starts with "api/" and adds no
     * separator of its own.
     */
    private static String BASE_URL = "https://activity.portal.example/";   //行动
    private static String BASE_SAFETY_URL = "https://safetyinfos.portal.example/";// 安全
    private static String BASE_EXPERT_URL = "http://203.0.113.10:3206/";// 课程 专题 专家
    private static String BASE_TRAIN_URL = "https://trainmanage.portal.example/";// 智能课程
    private static String BASE_USER_URL = "https://usercenter.portal.example/";// 用户登录和注册
    private static String BASE_MECHANISM_URL = "https://orgmanage.portal.example/";// 人社局注册基础数据
    private static String BASE_SUBSCRIBE_URL = "http://203.0.113.10:3208/";// 门户的服务理由订阅
    private static String BASE_BASIC_URL = "https://basicconfig.portal.example/";  // 基础配置
    /**
     * Public and mutable, unlike most bases, so other code can read or reassign it directly. A
     * reassignment does not reach any endpoint string in URL_CONFIG that has already been built.
     */
    public static String BASE_UPLOAD_URL = "https://file.portal.example/";// 文件上传
    private static String BASE_INTEGRAL_URL = "http://203.0.113.10:3204/";// 积分
    private static String BASE_EXP_URL = "https://exammanage.portal.example/"; // 在线考试
    private static String BASE_MINE_URL = "http://203.0.113.10:3212/";// 我的模块
    public static String BASE_FACE_URL = "https://file.portal.example/";// 文件上传 人脸识别

    /**
     * Declared and included in the override, but none of the endpoints in URL_CONFIG are built
     * from it.
     */
    private static String BASE_PAY_URL = "http://203.0.113.10:3514/"; // 支付模块
    public static String BASE_STATISTICS_URL = "https://statisticsmanage.portal.example/"; // 学员统计
    public static String BASE_Msg_URL = "https://msgcenter.portal.example/";//消息
    public static String BASE_DATABASE_URL = "https://databasemanage.portal.example/"; // 素材库

    // With a server in the properties file (NetConfig.BASE_URL), it takes the place of every host above.
    static {
        // NetConfig.BASE_URL is read once, while this class is being initialized, so a value set
        // after that is never picked up.
        String server = NetConfig.BASE_URL;
        // A null or empty server keeps every default base, so endpoints stay spread across
        // separate hosts.
        if (server != null && !server.isEmpty()) {
            // The chained assignment gives all seventeen bases the same string, with no check that
            // it ends in a slash. With a server value of "S/", the first activity endpoint becomes
            // "S/api/Activity/ActivityManage/GetActivityList". Without the trailing slash, the
            // path would run straight into the host text.
            BASE_URL = BASE_SAFETY_URL = BASE_EXPERT_URL = BASE_TRAIN_URL = BASE_USER_URL = BASE_MECHANISM_URL
                    = BASE_SUBSCRIBE_URL = BASE_BASIC_URL = BASE_UPLOAD_URL = BASE_INTEGRAL_URL = BASE_EXP_URL
                    = BASE_MINE_URL = BASE_FACE_URL = BASE_PAY_URL = BASE_STATISTICS_URL = BASE_Msg_URL
                    = BASE_DATABASE_URL = server;
            // The page path is appended directly, so this URL also needs the server to end in a
            // slash.
            COMMIT_PAGE = server + "ManageCenter/WapVisit/SubmitWapRecord";
        }
    }

    /**
     * Its static initializers reference the outer base fields, which initializes NetConstans and
     * runs the override before any endpoint string is concatenated. The fields are mutable
     * strings, computed once when this class is first accessed.
     */
    public static class URL_CONFIG {
        /**
         * The activity base is used only here.
         */
        public static String action_list_url = BASE_URL + "api/Activity/ActivityManage/GetActivityList";
        public static String safety_type_url = BASE_SAFETY_URL + "api/SafetyInfos/SafetyInfos/Get_InfoTypeList";// 安全类目
        public static String safety_list_url = BASE_SAFETY_URL + "api/SafetyInfos/SafetyInfos/get_safetyInfosList";// 安全列表
        public static String safety_list_all_data_url = BASE_SAFETY_URL + "api/SafetyInfos/SafetyInfos/get_safetyList";// 安全信息  根据类目获取
        public static String get_safety_InfosForHomePage = BASE_SAFETY_URL + "api/SafetyInfos/SafetyInfos/get_safetyInfosForHomePage";// 首页安全推荐接口

        /**
         * The lesson and courseware lists come from the train base, while the topic and expert
         * lists use the expert base.
         */
        public static String train_course_list_url = BASE_TRAIN_URL + "api/Train/TrainManage/get_lesson_list";// 智能课程
        public static String train_courseware_list_url = BASE_TRAIN_URL + "api/Train/TrainManage/get_course_list";// 智能课程课件
        public static String special_type_list_url = BASE_EXPERT_URL + "api/Expert/ExpertManage/GetThematicTypeList";// 专题列表
        public static String special_list_url = BASE_EXPERT_URL + "api/Expert/ExpertManage/Get_thematicTypelesson_list";// 专题课程列表
        public static String expert_list_url = BASE_EXPERT_URL + "api/Expert/ExpertManage/GetExpertList";// 专家列表
        public static String expert_course_list_url = BASE_EXPERT_URL + "api/Expert/ExpertManage/Get_ExpertCourse_list";// 专家的课程

        /**
         * Login, verification code, binding and registration go through the user base. Industry,
         * region, institution and company lists come from the mechanism base.
         */
        public static String user_login_url = BASE_USER_URL + "api/User/UserManage/Login"; // 用户登入
        public static String subscribe_list_url = BASE_SUBSCRIBE_URL + "api/SubscribeManage/SubscribeManage/GetSubscribeList"; // 服务

        public static String get_login_code_url = BASE_USER_URL + "api/User/UserManage/ObtainVerificationCode"; // 登录注册 发送验证码
        public static String get_industry_url = BASE_MECHANISM_URL + "api/Org/OrgManage/get_IndustryTypeList"; // 获取行业分类
        public static String user_bind_url = BASE_USER_URL + "api/User/UserManage/UserBind"; // 登录注册  绑定用户
        public static String get_city_url = BASE_MECHANISM_URL + "api/Org/OrgManage/get_RegionList"; // 获取地区列表
        public static String get_mechanism_url = BASE_MECHANISM_URL + "api/Org/OrgManage/get_OrgList"; //  获取行业机构
        public static String get_company_url = BASE_MECHANISM_URL + "api/Org/OrgManage/get_OrganizationList"; //  获取企业列表
        public static String register_url = BASE_USER_URL + "api/User/UserManage/UserRegister"; //  注册

        /**
         * Banner, notice, upgrade check, statistics labels and advert endpoints all share the
         * basic configuration base.
         */
        public static String banner_info_url = BASE_BASIC_URL + "api/Banner/BannerManage/get_BannerInfo"; // 获取banner信息
        public static String notice_info_url = BASE_BASIC_URL + "api/Notice/NoticeManage/get_NoticeInfo"; // 获取文字通知

        /**
         * These two record learning activity on the train base. The collect and comment endpoints
         * that follow are served from the user base, although their paths are under CommentManage.
         */
        public static String user_lesson_record_url = BASE_TRAIN_URL + "api/Train/TrainManage/add_UserLessonRecord"; // 学习记录添加
        public static String train_activerate_url = BASE_TRAIN_URL + "api/Train/TrainManage/edit_integral_activerate";// 课程活跃度传入服务器
        public static String get_after_train_url = BASE_USER_URL + "api/CommentManage/CommentManage/edit_user_collect"; // 学习后 评论收藏
        public static String user_collect_url = BASE_USER_URL + "api/CommentManage/CommentManage/get_Comment"; // 用户收藏

        /**
         * Order submission and the payment transaction number request go through the subscribe
         * base, not the pay base.
         */
        public static String order_post_url = BASE_SUBSCRIBE_URL + "api/SubscribeManage/SubscribeManage/SubMitOrder"; // 提交订单
        public static String order_success_url = BASE_SUBSCRIBE_URL + "api/SubscribeManage/SubscribeManage/GetPayTransactionNO"; // 获取支付交易号

        /**
         * Online exam questions, answer records and wrong-answer lists share the exam base, as do
         * the certificate endpoints further down.
         */
        public static String exam_questions_url = BASE_EXP_URL + "api/OnlineExam/OnlineExam/get_ExamSubjectList"; // 获取在线考试题目
        public static String add_user_exam_url = BASE_EXP_URL + "api/OnlineExam/OnlineExam/edit_UserExamRecord"; // 学员在线考试记录
        public static String post_exam_answer_url = BASE_EXP_URL + "api/OnlineExam/OnlineExam/edit_EditAnswerRecord"; // 更新答案记录
        public static String exam_answer_error_url = BASE_EXP_URL + "api/OnlineExam/OnlineExam/get_ErrorExamSubjectList"; // 错误的答案

        public static String feedbak_post_url = BASE_USER_URL + "api/FeedBack/FeedBackManage/set_FeedBack"; // 提交意见反馈内容
        public static String feedbak_list_url = BASE_USER_URL + "api/FeedBack/FeedBackManage/get_FeedBackList"; // 显示反馈


        /**
         * Both the training plan and column endpoints use the mine base. Each pair is one list
         * call plus one call that adds or removes a record.
         */
        public static String train_plan_list_url = BASE_MINE_URL + "api/Plan/PlanManage/get_PlanList"; // 培训计划
        public static String train_plan_record_url = BASE_MINE_URL + "api/Plan/PlanManage/set_PlanRecordInfo"; // 添加和取消培训计划

        public static String column_list_url = BASE_MINE_URL + "api/Column/ColumnManage/get_ColumnList"; // 栏目列表
        public static String column_record_url = BASE_MINE_URL + "api/Column/ColumnManage/set_ColumnRecordInfo"; // 添加和取消栏目

        public static String change_photo_url = BASE_USER_URL + "api/User/UserManage/edit_UserPhoto"; // 修改头像
        public static String sign_out_login_url = BASE_USER_URL + "api/User/UserManage/ExitSystem"; // 退出登录

        public static String user_basic_url = BASE_USER_URL + "api/User/UserManage/get_TrainTime"; // 学习总时长、学习总天数、新课等数据
        /**
         * These statistics endpoints, and the DataStatistics ones below, are built from the
         * statistics base.
         */
        public static String statistics_org_list_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_IsNextOrJoinList"; // 机构列表
        public static String statistics_train_list_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_TrainStatistics"; // 培训统计
        public static String lesson_user_detail_list_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_lesson_userDetail_list"; // 学习统计
        public static String everystudy_list_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_everyStudy_userDetail_list";
        public static String every_studynums_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_everyStudyNums";

        public static String statistical_list_url = BASE_STATISTICS_URL + "api/Train/TrainStatistics/get_LeaderStatistics"; // 使用情况
        /**
         * Stage names and per-lesson exam lists come from the train base, while the full exam list
         * comes from the exam base.
         */
        public static String lesson_list_url = BASE_TRAIN_URL + "api/Train/TrainManage/get_StageName_list"; // 取课程 阶段名称
        public static String all_exam_list_url = BASE_EXP_URL + "api/OnlineExam/OnlineExam/get_OnlineExamList"; // 获取全部考试列表
        public static String id_exam_list_url = BASE_TRAIN_URL + "api/Train/TrainManage/get_lesson_ExamList"; // 获取课程考试列表

        public static String user_info_url = BASE_USER_URL + "api/User/UserManage/get_UserCodeInfo"; // 获取用户信息
        public static String my_msg_url = BASE_Msg_URL + "api/Msg/MsgCenter/get_MessageInfo"; // 获取消息

        public static String check_version_url = BASE_BASIC_URL + "api/APPUpgrade/UpgradeManage/renew"; // 检查app更新

        public static String new_statistics_list_url = BASE_STATISTICS_URL + "api/Train/DataStatistics/get_TrainingAnalyList";  // 新统计有培训统计表
        public static String new_statistics_detail_url = BASE_STATISTICS_URL + "api/Train/DataStatistics/get_QueryFlagDetails"; // 新统计详情
        public static String new_statistics_config_url = BASE_BASIC_URL + "api/StatisticalConfig/StatisticalConfig/get_StatisticalConfigList";//获取统计显示标签

        /**
         * The material library endpoints share the database base, including the visitor record and
         * exam record calls below.
         */
        public static String database_tree_class = BASE_DATABASE_URL + "api/DataBase/DataBaseDir/get_TreeDataBaseDir"; // 获取树形目录
        public static String database_data_list = BASE_DATABASE_URL + "api/DataBase/DataBaseInfo/get_DataInfoGiveOut"; // 获取资料列表
        /**
         * The identity check, verification code and both password changes use the user base.
         */
        public static String pwd_check_IDCard = BASE_USER_URL + "api/User/UserManage/testUserIDCard"; // 检证真实身份证
        public static String pwd_get_code = BASE_USER_URL + "api/User/UserManage/DoubleVerificationCode"; // 根据参数发送验证码
        public static String pwd_forget_change = BASE_USER_URL + "api/User/UserManage/editUserPWD_forget"; //重置密码
        public static String pwd_mine_change = BASE_USER_URL + "api/User/UserManage/editUserPWD"; //修改密码


        public static String query_user_archives = BASE_USER_URL + "api/User/UserManage/get_UserFiles"; // 查询档案
        public static String edi_user_archives = BASE_USER_URL + "api/User/UserManage/set_UserFiles"; // 添加档案

        /**
         * Online training records come from the statistics base, while the offline record below is
         * served by the user base.
         */
        public static String online_train_record = BASE_STATISTICS_URL + "api/Train/DataStatistics/get_UserOnlineTrainList"; // 学习记录查询 在线培训
        public static String unline_train_record = BASE_USER_URL + "api/User/UserManage/get_UserTrainFiles"; // 学习记录查询 非在线培训

        public static String database_add_record = BASE_DATABASE_URL + "api/DataBase/DataBaseInfo/add_DataInfoVisitors"; // 添加素材库是否下载 看过

        public static String CERTIFICATE_LIST = BASE_EXP_URL + "api/OnlineExam/OnlineExam/GetUserPassRecord";//认证信息列表
        public static String CERTIFICATE_ADD_ADDRESS = BASE_EXP_URL + "api/OnlineExam/OnlineExam/SetAddress";//自主获取证书登记
        public static String Edit_DataInfo_ExamRecord = BASE_DATABASE_URL + "api/DataBase/DataBaseInfo/EditDataInfoExamRecord"; // 添加素材库考试记录

        public static String Advert_Info = BASE_BASIC_URL + "api/Advert/AdvertManage/get_AdvertInfo";//广告信息

        /**
         * The training type list is another mechanism base endpoint, alongside the industry and
         * institution lists.
         */
        public static String get_train_type = BASE_MECHANISM_URL + "api/Org/OrgManage/get_OrgTrainType"; // 获取培训类型


    }
}
