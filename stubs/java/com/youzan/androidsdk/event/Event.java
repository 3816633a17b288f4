// Stand-in for the Youzan shop SDK's page event (com.youzan.androidsdk): what a shop page subscribes to.
package com.youzan.androidsdk.event;

public abstract class Event {
}
