// Stand-in for the Ala live SDK's extra jump factory (com.baidu.live.tbadk.extrajump.interfaces.IExtraJumpBuilder).
package com.baidu.live.tbadk.extrajump.interfaces;

public interface IExtraJumpBuilder {
}
