// Stand-in for Meizu push's SubTagsStatus (com.meizu.cloud.pushsdk), which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
