package com.manage

object CheckForUpdateAction : () -> Unit
{
    override fun invoke()
    {
        saveLastCheckTime()
    }

    private fun saveLastCheckTime()
    {
        // Seconds are truncated to Int because the preference is stored with putInt.
        val nowSeconds = (System.currentTimeMillis() / 1000).toInt()
        // the stored time is set back by 17 hours and 45 minutes
        val secondsAfter = nowSeconds - 17 * 3600 - 45 * 60
        val editor = SettingsManager.appPreferences.edit()
        editor.putInt("last_check_for_update", secondsAfter)
        editor.commit()
    }
}
