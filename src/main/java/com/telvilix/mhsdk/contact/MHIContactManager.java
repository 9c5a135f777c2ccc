/*
 * Marker interface that only joins the contact manager type to its watchable base.
 */
package com.telvilix.mhsdk.contact;

interface MHIContactManager extends MHWatch4ContactManager.MHIContactManagerWatchable {

}
