// Stand-in for vivo push's UPSNotificationMessage (com.vivo.push.model), which no registry serves.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
