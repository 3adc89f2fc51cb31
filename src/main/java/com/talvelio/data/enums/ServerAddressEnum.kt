/*
 * Lists three fixed servers, each holding a short subdomain label string.
 */
package com.talvelio.data.enums

enum class ServerAddressEnum(val subDomain: String) {
    SERVER1("s1"),
    SERVER2("s2"),
    SERVER3("s3"),
}
