// Stand-in for the update SDK's RuleInfo: the server's rules for showing an update.
package com.baidu.clientupdate.appinfo;

public class RuleInfo {
}
