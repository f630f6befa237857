package br.com.selnolia.wallpaper.data

import org.json.JSONObject

// Missing, null and blank values all map to null.
internal fun JSONObject.optNullableString(name: String): String? =
  if (has(name) && !isNull(name)) getString(name).takeIf { it.isNotBlank() } else null
