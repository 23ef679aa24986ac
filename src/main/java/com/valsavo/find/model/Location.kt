package com.valsavo.find.model

import com.google.android.gms.maps.model.LatLng

/**
 * Classe de dados que representa uma localização
 */
data class Location(
    val id: Int,
    val type: TypeLocation,
    val title: String,
    val latlng: LatLng,
    val address: String?,
    val photo: String?,
    val timer: String?,
    val note: String?
)
