/*
 * Reads optional display names for products, product attributes and categories from entity
 * properties, keyed by a property code and the entity's uid. The load functions always query the
 * database. The get functions query only when AppConfig.showNameEnabled is set and the entity's
 * field is still null, and they keep a found value in that field.
 */
package cn.valririo.www.util

import app.dao.EntityPropertyDao
import app.session.AppConfig
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductAttribute

fun SdkProduct.loadShowAttribute6(): String? {
    // The property code and the uid are bound as string arguments of the where clause; the four
    // load functions differ only in the code and the receiver type.
    return EntityPropertyDao.instance.queryValue("entityPropertyCode=? AND entityUid=?", arrayOf("100002", "$uid"))
}

fun SdkProductAttribute.loadShowAttributeName(): String? {
    return EntityPropertyDao.instance.queryValue("entityPropertyCode=? AND entityUid=?", arrayOf("102001", "$uid"))
}

fun SdkCategory.loadCategoryShowName(): String? {
    return EntityPropertyDao.instance.queryValue("entityPropertyCode=? AND entityUid=?", arrayOf("101001", "$uid"))
}

fun SdkProduct.loadProductShowName(): String? {
    return EntityPropertyDao.instance.queryValue("entityPropertyCode=? AND entityUid=?", arrayOf("100001", "$uid"))
}

// The getters below fill the cached field once and return only a value loaded by this call, otherwise null.
fun SdkProduct.getShowAttribute6(): String? {
    if (AppConfig.showNameEnabled && showAttribute6 == null) {
        // A null from the load leaves the field null, so the next call queries the database again.
        showAttribute6 = loadShowAttribute6() ?: return null
        return showAttribute6
    }

    return null
}

fun SdkProductAttribute.getShowAttributeName(): String? {
    if (AppConfig.showNameEnabled && showAttributeName == null) {
        showAttributeName = loadShowAttributeName() ?: return null
        return showAttributeName
    }

    return null
}

fun SdkCategory.getShowName(): String? {
    if (AppConfig.showNameEnabled && showName == null) {
        showName = loadCategoryShowName() ?: return null
        return showName
    }

    return null
}

fun SdkProduct.getShowName(): String? {
    if (AppConfig.showNameEnabled && showName == null) {
        showName = loadProductShowName() ?: return null
        return showName
    }

    return null
}
