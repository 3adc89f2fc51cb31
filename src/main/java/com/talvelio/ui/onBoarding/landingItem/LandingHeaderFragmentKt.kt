package com.talvelio.ui.onBoarding.landingItem
