/*
 * Declares an endpoint interface with no request methods, so a Retrofit proxy made from it offers
 * no calls.
 */
package com.talvelio.tools.di.networkManeger.endpoints

interface SearchEndpoints
