/*
 * Empty model that only fills the model role of the debug screen contract.
 */
package com.taltalia.qvfun.test.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.test.contract.TestContract;

public class TestModel extends BaseModel implements TestContract.Model {
}
