/*
 * Adds nothing beyond BasicService for car entry limit entities.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.CarEnterSchoolLimit;

import org.springblade.core.mp.basic.BasicService;

public interface ICarEnterSchoolLimitService extends BasicService<CarEnterSchoolLimit> {
}
