// Stand-in for the scheme SDK's UnitedSchemeBaseDispatcher: the base of a module's dispatcher.
package com.baidu.searchbox.unitedscheme;

public abstract class UnitedSchemeBaseDispatcher extends UnitedSchemeAbsDispatcher {
}
