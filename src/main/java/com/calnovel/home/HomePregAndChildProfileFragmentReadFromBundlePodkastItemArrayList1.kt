package com.calnovel.home

import com.calnovel.dto.PodkastItem
import com.google.gson.reflect.TypeToken

/**
 * Anonymous-style subclass keeps the generic List<PodkastItem> type for Gson at runtime.
 */
class HomePregAndChildProfileFragmentReadFromBundlePodkastItemArrayList1 : TypeToken<List<PodkastItem>>() {

}
