/*
 * Declares an empty settings class with no fields or methods.
 */
package com.pelbelix.service.utils.preferencesUtil.wzt;

public class SettingPreferences{
}
