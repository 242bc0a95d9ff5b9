// Stand-in for the Ala live SDK's statistics factory (com.baidu.live.tbadk.statics.IAlaBdStaticsBuilder).
package com.baidu.live.tbadk.statics;

public interface IAlaBdStaticsBuilder {
}
