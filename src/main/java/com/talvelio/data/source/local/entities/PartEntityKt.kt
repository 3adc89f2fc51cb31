/*
 * Maps a stored PartEntity to a PartModel by passing its fields by name.
 */
package com.talvelio.data.source.local.entities

import com.talvelio.data.models.PartModel

/**
 * Passes every column except the deprecated textPath, and the ignored stateModel is not carried
 * over either.
 */
fun PartEntity.toPartModel() = PartModel(
    pid = pid,
    slug = slug,
    parentId = parentId,
    parents = parents,
    children = children,
    license = license,
    licenses = licenses,
    title = title,
    jsonPath = jsonPath,
    duration = duration,
    thumbnailUrlModel = thumbnailUrlModel,
    difficultyModel = difficultyModel,
    translate = translate,
    descEntity = descEntity,
    hasChild = hasChild,
    partWord = partWord,
    indexInParent = indexInParent,
    checksum = checksum,
    version = version,
    appName = appName,
    typeName = typeName,
    childTypeName = childTypeName,
    categories = categories,
    tags = tags,
    readability = readability
)
