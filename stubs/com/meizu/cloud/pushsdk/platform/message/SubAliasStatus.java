// Stand-in for Meizu push's SubAliasStatus (com.meizu.cloud.pushsdk), which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
