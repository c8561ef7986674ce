/*
 * Parses challenges responses into ChallengesBean through the shared ResponseParser.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.libs.net.ResponseParser

class LearningCenterViewModelGetChallengesParser : ResponseParser<ChallengesBean>()
