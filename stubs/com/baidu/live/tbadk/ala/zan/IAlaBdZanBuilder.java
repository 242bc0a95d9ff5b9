// Stand-in for the Ala live SDK's like (zan) view factory (com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder).
package com.baidu.live.tbadk.ala.zan;

public interface IAlaBdZanBuilder {
}
