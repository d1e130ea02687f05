/*
 * Declares screen card operations: scanning a card, ranking task counts, syncing by info id and
 * showing a card.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.ScreenCard;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IScreenService extends BasicService<ScreenCard> {
    ScreenCard scanCode(Long cardId);

    R<?> taskCountRank(String data);

    boolean syncScreen(Long infoId);

    ScreenCard showScreen();
}
