package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the full type for Gson, which needs it to build TryOutCenterEssenceNew from the data
 * string.
 */
class TryOutCenterEssenceNew$1 extends TypeToken<TryOutCenterEssenceNew> {
}
