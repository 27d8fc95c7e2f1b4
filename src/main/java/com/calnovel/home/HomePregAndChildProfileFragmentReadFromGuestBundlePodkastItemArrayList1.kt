package com.calnovel.home

import com.calnovel.dto.PodkastItem
import com.google.gson.reflect.TypeToken

/**
 * Same Gson type capture for PodkastItem, used when reading the guest bundle.
 */
class HomePregAndChildProfileFragmentReadFromGuestBundlePodkastItemArrayList1 : TypeToken<List<PodkastItem>>() {

}
