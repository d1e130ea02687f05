-- Tables of the stand-ins in stubs/: the data of the outside modules (blade-auth, blade-system,
-- drarara-basedata and the others) that the project reads through their Feign clients and caches.

CREATE TABLE IF NOT EXISTS `blade_client` (
    `id` BIGINT NOT NULL,
    `client_id` VARCHAR(64),
    `client_secret` VARCHAR(255),
    `access_token_validity` INT,
    `refresh_token_validity` INT,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_role` (
    `id` BIGINT NOT NULL,
    `tenant_id` VARCHAR(12) DEFAULT '000000',
    `parent_id` BIGINT DEFAULT 0,
    `role_name` VARCHAR(255),
    `role_alias` VARCHAR(255),
    `sort` INT,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_user` (
    `id` BIGINT NOT NULL,
    `tenant_id` VARCHAR(12) DEFAULT '000000',
    `code` VARCHAR(64),
    `account` VARCHAR(64),
    `password` VARCHAR(128),
    `name` VARCHAR(64),
    `real_name` VARCHAR(64),
    `phone` VARCHAR(45),
    `role_id` VARCHAR(1000),
    `dept_id` VARCHAR(1000),
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- The client "saber" (Authorization: Basic c2FiZXI6c2FiZXJfc2VjcmV0) and the user admin/admin.
INSERT IGNORE INTO `blade_client` (`id`, `client_id`, `client_secret`, `access_token_validity`, `refresh_token_validity`)
VALUES (1, 'saber', 'saber_secret', 3600, 604800);
INSERT IGNORE INTO `blade_role` (`id`, `tenant_id`, `role_name`, `role_alias`, `sort`)
VALUES (1123598816738675201, '000000', '超级管理员', 'administrator', 1);
INSERT IGNORE INTO `blade_user` (`id`, `tenant_id`, `code`, `account`, `password`, `name`, `real_name`, `role_id`, `dept_id`)
VALUES (1123598821738675201, '000000', 'admin', 'admin', '90b9aa7e25f80cf4f64e990b78a9fc5ebd6cecad', 'admin', '管理员',
        '1123598816738675201', '1123598813738675201');

-- Data-scope rules of blade-system, read by blade-core-datascope for mapper methods it guards.
CREATE TABLE IF NOT EXISTS `blade_scope_data` (
    `id` BIGINT NOT NULL,
    `scope_class` VARCHAR(500),
    `resource_code` VARCHAR(255),
    `scope_column` VARCHAR(255),
    `scope_field` VARCHAR(255),
    `scope_type` INT,
    `scope_value` VARCHAR(2000),
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_role_scope` (
    `id` BIGINT NOT NULL,
    `scope_id` BIGINT,
    `role_id` BIGINT,
    PRIMARY KEY (`id`)
);

-- Tables of the stand-ins written for blade-system, blade-resource, blade-log, drarara-common,
-- drarara-dorm-stay, drarara-custom and drarara-thirdpart (stubs/src/main/java). MariaDB,
-- CREATE TABLE IF NOT EXISTS, to be appended to stubs/src/main/resources/stubs-schema.sql.

-- blade-system: role data-scope type, read by SysCache.getRole(...).getScopeType()
ALTER TABLE `blade_role` ADD COLUMN IF NOT EXISTS `scope_type` VARCHAR(10);

-- blade-system: departments (SysCache.getDept/getDeptChild/getDeptList). ancestors is the
-- comma-separated list of parent ids ("0,1,2"); dept_category is the type getDeptList filters on.
CREATE TABLE IF NOT EXISTS `blade_dept` (
    `id` BIGINT NOT NULL,
    `parent_id` BIGINT DEFAULT 0,
    `ancestors` VARCHAR(2000),
    `dept_category` VARCHAR(10),
    `dept_code` VARCHAR(64),
    `dept_name` VARCHAR(255),
    `classes` VARCHAR(10),
    `sort` INT,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- blade-system: dictionaries (DictCache) and business dictionaries (DictBizCache). A dictionary is
-- one root row (parent_id 0, dict_key '-1') and its items (parent_id = the root's id), all with
-- the dictionary's code; the caches read the items.
CREATE TABLE IF NOT EXISTS `blade_dict` (
    `id` BIGINT NOT NULL,
    `parent_id` BIGINT DEFAULT 0,
    `code` VARCHAR(255),
    `dict_key` VARCHAR(255),
    `dict_value` VARCHAR(255),
    `sort` INT,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_dict_biz` (
    `id` BIGINT NOT NULL,
    `parent_id` BIGINT DEFAULT 0,
    `code` VARCHAR(255),
    `dict_key` VARCHAR(255),
    `dict_value` VARCHAR(255),
    `sort` INT,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- blade-system: parameters (ParamCache.getValue, SysCache.getParamByKey, ISysClient, /param/...)
CREATE TABLE IF NOT EXISTS `blade_param` (
    `id` BIGINT NOT NULL,
    `param_name` VARCHAR(255),
    `param_key` VARCHAR(255),
    `param_value` VARCHAR(2000),
    `param_type` VARCHAR(64),
    `remark` VARCHAR(255),
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- blade-resource: stored files (OssEndpointController, project mappers reading link/size/name)
CREATE TABLE IF NOT EXISTS `blade_record` (
    `id` BIGINT NOT NULL,
    `original_name` VARCHAR(500),
    `file_name` VARCHAR(500),
    `file_link` VARCHAR(1000),
    `file_size` BIGINT,
    `extension` VARCHAR(64),
    `create_time` DATETIME,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- drarara-common: workflow approvals of business records and workflow steps
CREATE TABLE IF NOT EXISTS `blade_flow_apply` (
    `id` BIGINT NOT NULL,
    `create_user` BIGINT,
    `create_time` DATETIME,
    `update_user` BIGINT,
    `update_time` DATETIME,
    `is_deleted` INT DEFAULT 0,
    `flow_id` BIGINT,
    `step_id` BIGINT,
    `table_id` BIGINT,
    `apply_status` VARCHAR(10),
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_flow_step` (
    `id` BIGINT NOT NULL,
    `create_user` BIGINT,
    `create_time` DATETIME,
    `update_user` BIGINT,
    `update_time` DATETIME,
    `is_deleted` INT DEFAULT 0,
    `flow_id` BIGINT,
    `step_name` VARCHAR(255),
    `step_sort` INT,
    PRIMARY KEY (`id`)
);

-- drarara-common: services offered to users (ServiceMng, ServiceMngVO, common ServiceConfigVO)
CREATE TABLE IF NOT EXISTS `blade_service_mng` (
    `id` BIGINT NOT NULL,
    `create_user` BIGINT,
    `create_time` DATETIME,
    `update_user` BIGINT,
    `update_time` DATETIME,
    `is_deleted` INT DEFAULT 0,
    `service_code` VARCHAR(64),
    `service_name` VARCHAR(255),
    `service_type` INT,
    `service_icon` VARCHAR(500),
    `service_url` VARCHAR(500),
    `service_roles` VARCHAR(2000),
    `apply_system` VARCHAR(64),
    `terminal_type` VARCHAR(64),
    `form_id` BIGINT,
    `sort` INT,
    PRIMARY KEY (`id`)
);

-- drarara-dorm-stay: students' beds (status 0 = pre-sorted, 1 = checked in)
CREATE TABLE IF NOT EXISTS `dorm_student_bed` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `student_id` BIGINT,
    `bed_info` VARCHAR(255),
    `status` VARCHAR(10) DEFAULT '0',
    PRIMARY KEY (`id`)
);
ALTER TABLE `dorm_student_bed` ADD COLUMN IF NOT EXISTS `building_id` BIGINT;

-- drarara-dorm-stay: buildings
CREATE TABLE IF NOT EXISTS `dorm_building` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `building_name` VARCHAR(255),
    PRIMARY KEY (`id`)
);

-- drarara-dorm-stay: the managers of a building (users of blade_user)
CREATE TABLE IF NOT EXISTS `dorm_building_manager` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `building_id` BIGINT,
    `user_id` BIGINT,
    PRIMARY KEY (`id`)
);

-- drarara-dorm-stay: a student's bed choice and its time
CREATE TABLE IF NOT EXISTS `DORM_CHOOSE_HISTORY` (
    `ID` BIGINT NOT NULL AUTO_INCREMENT,
    `STUDENT_ID` BIGINT,
    `CREATE_TIME` DATETIME,
    PRIMARY KEY (`ID`)
);

-- drarara-custom: custom scenes (a SELECT per code, run with the named parameters :code,
-- :studentId, :account, :schoolYear; first column = result, optional column FAIL_MSG) and
-- school-specific pay details
CREATE TABLE IF NOT EXISTS `custom_scene` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `code` VARCHAR(255) NOT NULL,
    `scene_name` VARCHAR(255),
    `scene_sql` TEXT,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uk_custom_scene_code` (`code`)
);

CREATE TABLE IF NOT EXISTS `custom_pay_detail` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `identifier` VARCHAR(64),
    `school_year` VARCHAR(32),
    `item_code` VARCHAR(64),
    `item_name` VARCHAR(255),
    `payable` DECIMAL(12, 2),
    `paid` DECIMAL(12, 2),
    `arrearage` DECIMAL(12, 2),
    `refund` DECIMAL(12, 2),
    `reduction` DECIMAL(12, 2),
    PRIMARY KEY (`id`)
);

-- drarara-thirdpart: WeChat bindings of users (/mp/wxUser/detail)
CREATE TABLE IF NOT EXISTS `mp_wx_user` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `user_id` BIGINT,
    `open_id` VARCHAR(128),
    `nick_name` VARCHAR(255),
    PRIMARY KEY (`id`)
);

-- blade-log: logs sent by blade-core-log's ILogClient (LogController)
CREATE TABLE IF NOT EXISTS `blade_log_api` (
    `id` BIGINT NOT NULL,
    `service_id` VARCHAR(64),
    `server_ip` VARCHAR(255),
    `server_host` VARCHAR(255),
    `env` VARCHAR(64),
    `remote_ip` VARCHAR(255),
    `user_agent` VARCHAR(1000),
    `request_uri` VARCHAR(1000),
    `method` VARCHAR(10),
    `method_class` VARCHAR(255),
    `method_name` VARCHAR(255),
    `params` TEXT,
    `time` VARCHAR(64),
    `create_by` VARCHAR(64),
    `create_time` DATETIME,
    `type` VARCHAR(10),
    `title` VARCHAR(255),
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_log_usual` (
    `id` BIGINT NOT NULL,
    `service_id` VARCHAR(64),
    `server_ip` VARCHAR(255),
    `server_host` VARCHAR(255),
    `env` VARCHAR(64),
    `remote_ip` VARCHAR(255),
    `user_agent` VARCHAR(1000),
    `request_uri` VARCHAR(1000),
    `method` VARCHAR(10),
    `method_class` VARCHAR(255),
    `method_name` VARCHAR(255),
    `params` TEXT,
    `time` VARCHAR(64),
    `create_by` VARCHAR(64),
    `create_time` DATETIME,
    `log_level` VARCHAR(10),
    `log_id` VARCHAR(100),
    `log_data` TEXT,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_log_error` (
    `id` BIGINT NOT NULL,
    `service_id` VARCHAR(64),
    `server_ip` VARCHAR(255),
    `server_host` VARCHAR(255),
    `env` VARCHAR(64),
    `remote_ip` VARCHAR(255),
    `user_agent` VARCHAR(1000),
    `request_uri` VARCHAR(1000),
    `method` VARCHAR(10),
    `method_class` VARCHAR(255),
    `method_name` VARCHAR(255),
    `params` TEXT,
    `time` VARCHAR(64),
    `create_by` VARCHAR(64),
    `create_time` DATETIME,
    `stack_trace` TEXT,
    `exception_name` VARCHAR(255),
    `message` TEXT,
    `file_name` VARCHAR(1000),
    `line_number` INT,
    PRIMARY KEY (`id`)
);

-- Stand-in tables of drarara-basedata (stubs/src/main/java/com/drarara/basedata): students and their
-- side tables (same ID as the student), classes, majors, school calendar, campuses, teachers,
-- regions, data-change log, information-collection fields and data sets.

CREATE TABLE IF NOT EXISTS `BASE_STUDENT` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `STUDENT_NO` VARCHAR(255),
    `STUDENT_NAME` VARCHAR(255),
    `ID_TYPE` VARCHAR(255),
    `ID_CARD` VARCHAR(255),
    `SEX` VARCHAR(255),
    `BIRTHDAY` DATE,
    `NATION` VARCHAR(255),
    `POLITICS_CODE` VARCHAR(255),
    `DEPT_ID` BIGINT,
    `MAJOR_ID` BIGINT,
    `CLASS_ID` BIGINT,
    `GRADE` INT,
    `TRAINING_LEVEL` VARCHAR(255),
    `EDUCATIONAL_SYSTEM` VARCHAR(255),
    `STUDENT_TYPE` VARCHAR(255),
    `CAMPUS` VARCHAR(255),
    `STATUS` VARCHAR(255),
    `ORIGIN_PLACE` VARCHAR(255),
    `NATIVE_PLACE` VARCHAR(255),
    `HOUSEHOLD_PLACE` VARCHAR(255),
    `HOUSEHOLD_TYPE` VARCHAR(255),
    `NATIONALITY` VARCHAR(255),
    `IS_IN_SCHOOL` VARCHAR(255),
    `ENROLLMENT_DATE` DATE,
    `REMARK` VARCHAR(255),
    `BY1` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_ENROL` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `CANDIDATE_NO` VARCHAR(255),
    `CANDIDATE_TYPE` VARCHAR(255),
    `NOTICE_NO` VARCHAR(255),
    `SUBJECT_CATEGORY` VARCHAR(255),
    `PRE_SCHOOL` VARCHAR(255),
    `ENROLL_QUARTER` VARCHAR(255),
    `ENTRANCEWAY_TYPE` VARCHAR(255),
    `CHINESE_SCORE` DOUBLE,
    `MATH_SCORES` DOUBLE,
    `FOREIGN_LANGUAGES_SCORE` DOUBLE,
    `SYNTHESIZE_SCORE` DOUBLE,
    `COUNT_SCORE` DOUBLE,
    `ENROLLMENT_YEAR` VARCHAR(255),
    `ENROLLMENT_MONTH` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_CONNECTION` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `FAMILY_ADDRESS` VARCHAR(255),
    `FAMILY_DETAIL_ADDRESS` VARCHAR(255),
    `RESIDENTIAL_ADDRESS` VARCHAR(255),
    `RESIDENTIAL_DETAIL_ADDRESS` VARCHAR(255),
    `FAMILY_TEL` VARCHAR(255),
    `PERSONAL_TEL` VARCHAR(255),
    `POSTAL_CODE` VARCHAR(255),
    `EMERGENCY_PERSON` VARCHAR(255),
    `EMERGENCY_TEL` VARCHAR(255),
    `EMAIL` VARCHAR(255),
    `WECHAT` VARCHAR(255),
    `QQ` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_SUBINFO` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `HEIGHT` DOUBLE,
    `WEIGHT` DOUBLE,
    `IS_ONLY_CHILD` VARCHAR(255),
    `HEALTH_STATUS` VARCHAR(255),
    `RELIGION` VARCHAR(255),
    `BLOOD_TYPE` VARCHAR(255),
    `ALLERGY_HISTORY` VARCHAR(255),
    `IS_COMMERCIAL` VARCHAR(255),
    `IS_SOCIAL` VARCHAR(255),
    `MEDICAL_HISTORY` VARCHAR(255),
    `SPECIALITY` VARCHAR(255),
    `BY3` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_PHOTO` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `STUDENT_ID` BIGINT,
    `EXAMS_PHOTO` LONGTEXT,
    `STUDENT_PHOTO` LONGTEXT,
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_FAMILY` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `STUDENT_ID` BIGINT,
    `MEMBER_NAME` VARCHAR(255),
    `RELATION` VARCHAR(255),
    `PHONE` VARCHAR(255),
    `WORK_UNIT` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_CLASS` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `CLASS_CODE` VARCHAR(255),
    `CLASS_NAME` VARCHAR(255),
    `CLASS_TYPE` VARCHAR(255),
    `DEPT_ID` BIGINT,
    `MAJOR_ID` BIGINT,
    `GRADE` INT,
    `ENABLE` VARCHAR(255),
    `REMARK` VARCHAR(255),
    `SORT` INT,
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_MAJOR` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `DEPT_ID` BIGINT,
    `MAJOR_CODE` VARCHAR(255),
    `MAJOR_NAME` VARCHAR(255),
    `MAJOR_SHORT` VARCHAR(255),
    `MAJOR_LEVEL` VARCHAR(255),
    `PARENT_ID` BIGINT,
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_SCHOOL_CALENDAR` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `SCHOOL_YEAR` VARCHAR(255),
    `SCHOOL_YEAR_NAME` VARCHAR(255),
    `SCHOOL_TERM` VARCHAR(255),
    `START_DATE` DATE,
    `END_DATE` DATE,
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_AREAS` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `AREA_NAME` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_TEACHER` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `TEACHER_NO` VARCHAR(255),
    `TEACHER_NAME` VARCHAR(255),
    `PHONE` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_DATA_TRANSACTION` (
    `ID` BIGINT NOT NULL,
    `CREATE_USER` BIGINT,
    `CREATE_TIME` DATETIME,
    `UPDATE_USER` BIGINT,
    `UPDATE_TIME` DATETIME,
    `IS_DELETED` INT DEFAULT 0,
    `TENANT_ID` VARCHAR(12) DEFAULT '000000',
    `STUDENT_ID` BIGINT,
    `DATA_TYPE` VARCHAR(255),
    `FIELD_NAME` VARCHAR(255),
    `OLD_DATA` VARCHAR(255),
    `NEW_DATA` VARCHAR(255),
    `DATA_SOURCES` VARCHAR(255),
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_REGION` (
    `REGION_CODE` VARCHAR(12) NOT NULL,
    `REGION_NAME` VARCHAR(255),
    `PARENT_CODE` VARCHAR(255),
    `REGION_LEVEL` INT,
    PRIMARY KEY (`REGION_CODE`)
);

CREATE TABLE IF NOT EXISTS `BASE_STUDENT_ECONOMICS` (
    `ID` BIGINT NOT NULL,
    `IS_CARD_HOLDER` VARCHAR(255),
    `IS_DELETED` INT DEFAULT 0,
    PRIMARY KEY (`ID`)
);

CREATE TABLE IF NOT EXISTS `BASE_AUTH_FIELD` (
    `ID` BIGINT NOT NULL,
    `GROUP_ID` BIGINT,
    `FIELD_CODE` VARCHAR(255),
    `FIELD_NAME` VARCHAR(255),
    `IS_DELETED` INT DEFAULT 0,
    PRIMARY KEY (`ID`)
);

-- A data set is a query kept under a code; DATA_SET_SQL names its parameters as :name.
CREATE TABLE IF NOT EXISTS `BASE_DATA_SET` (
    `ID` BIGINT NOT NULL,
    `DATA_SET_CODE` VARCHAR(255),
    `DATA_SET_NAME` VARCHAR(255),
    `DATA_SET_SQL` TEXT,
    `IS_DELETED` INT DEFAULT 0,
    PRIMARY KEY (`ID`)
);

-- blade-system: the classes a tutor or headmaster (user and role) looks after, read by the data
-- scope TEACHER_CLASSES (BladeScopeModelHandler.getTeacherClassIds).
CREATE TABLE IF NOT EXISTS `blade_user_class` (
    `id` BIGINT NOT NULL,
    `user_id` BIGINT,
    `role_id` BIGINT,
    `class_id` BIGINT,
    PRIMARY KEY (`id`)
);

-- drarara-common: the role (ids, comma-separated) that approves at a workflow step (GreenChannelMapper)
ALTER TABLE `blade_flow_step` ADD COLUMN IF NOT EXISTS `role_id` VARCHAR(1000);

-- blade-system: menus and the menus of each role (CountMapper.selectAPPMenuCode, ApiCountController getRoleMenuCode)
CREATE TABLE IF NOT EXISTS `blade_menu` (
    `id` BIGINT NOT NULL,
    `parent_id` BIGINT DEFAULT 0,
    `code` VARCHAR(255),
    `name` VARCHAR(255),
    `category` INT,
    `sort` INT,
    `is_deleted` INT DEFAULT 0,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `blade_role_menu` (
    `id` BIGINT NOT NULL,
    `menu_id` BIGINT,
    `role_id` BIGINT,
    PRIMARY KEY (`id`)
);

-- The address of the school's student-affairs system (stand-in com.drarara.studentaffairs), read
-- as the system parameter siasUrl: this program on its README port.
INSERT IGNORE INTO `blade_param` (`id`, `param_name`, `param_key`, `param_value`, `is_deleted`)
VALUES (9300001, '学工系统地址', 'siasUrl', 'http://127.0.0.1:8080', 0);

-- Outside servers that jobs call at addresses a school sets as system parameters
-- (stubs/src/main/java/com/drarara/thirdpart/controller): the payment gateway of the phone-number
-- choice (orders as sent, status 0 = unpaid), the face server of the self check-in and the
-- identity-photo check server (each check made, answered "not matched").
CREATE TABLE IF NOT EXISTS `phone_pay_order` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `method` VARCHAR(255),
    `pay_timestamp` VARCHAR(64),
    `bizcontent` TEXT,
    `sign` TEXT,
    `partnerid` VARCHAR(255),
    `school_code` VARCHAR(255),
    `status` VARCHAR(8) DEFAULT '0',
    `create_time` DATETIME,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `self_face_check` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `outid` VARCHAR(255),
    `name` VARCHAR(255),
    `idcard` VARCHAR(64),
    `dpcode` VARCHAR(64),
    `photosign` VARCHAR(255),
    `result1` VARCHAR(8),
    `result2` VARCHAR(8),
    `create_time` DATETIME,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `validface_check` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `flag` VARCHAR(255),
    `id_card_no` VARCHAR(64),
    `name` VARCHAR(255),
    `customer_id` VARCHAR(255),
    `exam_id` VARCHAR(255),
    `similarity` DOUBLE,
    `validate_result` INT,
    `create_time` DATETIME,
    PRIMARY KEY (`id`)
);

-- Their addresses: this program on its README port (change param_value for another one).
INSERT IGNORE INTO `blade_param` (`id`, `param_name`, `param_key`, `param_value`, `is_deleted`) VALUES
(9200001, '手机选号缴费地址', 'PHONE_SELECT_PAY_URL', 'http://127.0.0.1:8080/phone-select-pay/gateway', 0),
(9200002, '自主报到人脸识别地址', 'NEWSTUDENT_SELF_FACE_URL', 'http://127.0.0.1:8080', 0),
(9200003, '人证核验地址', 'NEWSTUDENT_VALIDFACE_URL', 'http://127.0.0.1:8080/validface', 0);

-- The campus payment platform (PayPlatformController): receipts of the accounts (amounts in
-- cents; none are written by the stand-in), the green-channel pushes taken, the orders created.
CREATE TABLE IF NOT EXISTS `pay_platform_receipt` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `account_num` VARCHAR(64),
    `pro_code` VARCHAR(64),
    `pro_name` VARCHAR(255),
    `receivable_amount` BIGINT DEFAULT 0,
    `real_receipts_amount` BIGINT DEFAULT 0,
    `stu_owe_amount` BIGINT DEFAULT 0,
    `refund_amount` BIGINT DEFAULT 0,
    `reduce_amount` BIGINT DEFAULT 0,
    `holdover_amount` BIGINT DEFAULT 0,
    `loan_amount` BIGINT DEFAULT 0,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `pay_platform_green_channel` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `school_code` VARCHAR(64),
    `range_code` VARCHAR(32),
    `account_num` VARCHAR(64),
    `name` VARCHAR(255),
    `id_num` VARCHAR(64),
    `business_type` VARCHAR(8),
    `business_code` VARCHAR(8),
    `amount` BIGINT,
    `end_date` VARCHAR(32),
    `tx_time` VARCHAR(32),
    `op_type` VARCHAR(8),
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `pay_platform_order` (
    `journo` VARCHAR(64) NOT NULL,
    `partner_id` VARCHAR(64),
    `project_id` VARCHAR(64),
    `txamt` BIGINT,
    `txdate` VARCHAR(14),
    `id_serial` VARCHAR(64),
    `user_name` VARCHAR(255),
    `gateway` VARCHAR(8),
    `trade_status` VARCHAR(16),
    PRIMARY KEY (`journo`)
);

-- The third-party fee gateway (FeeGatewayController): the fee items of a student (XH) and the
-- green-channel amounts pushed (UpdateHjxx, by document number DJH).
CREATE TABLE IF NOT EXISTS `fee_gateway_fee` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `xh` VARCHAR(64),
    `item_code` VARCHAR(64),
    `item_name` VARCHAR(255),
    `payable` DECIMAL(12, 2) DEFAULT 0,
    `paid` DECIMAL(12, 2) DEFAULT 0,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `fee_gateway_deferral` (
    `djh` VARCHAR(64) NOT NULL,
    `xh` VARCHAR(64),
    `xm` VARCHAR(255),
    `zje` INT,
    PRIMARY KEY (`djh`)
);

-- The addresses of the two stand-ins above: this program on its README port.
INSERT IGNORE INTO `blade_param` (`id`, `param_name`, `param_key`, `param_value`, `is_deleted`)
VALUES (9100001, '缴费平台访问路径', 'NEWSTUDENT_DK_PAYURL', 'http://127.0.0.1:8080', 0),
       (9100002, '第三方缴费地址', 'THIRD_PART_PAY_URL', 'http://127.0.0.1:8080/fee-gateway', 0);
