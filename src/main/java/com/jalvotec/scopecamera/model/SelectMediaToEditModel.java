/*
 * Declares no members; all behaviour comes from BaseModel and SelectMediaToEditContract.Model.
 */
package com.jalvotec.scopecamera.model;

import com.jalvotec.library.base.BaseModel;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;

public class SelectMediaToEditModel extends BaseModel implements SelectMediaToEditContract.Model {
}
