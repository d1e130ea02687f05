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
