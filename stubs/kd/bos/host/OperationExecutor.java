/*
 * Stand-in for the host platform's operation engine (not the platform's code). For an entity and
 * an operation it runs the validators and services that operation-plugins.properties names, in
 * the platform's order: selectors, validate (a rejected bill stops there), beforeProcess, process,
 * the status change the operation implies, save (delete removes), beforeCommit (what it sets on
 * the bills is saved too), afterProcess.
 * An exception rolls the store back and fails the operation with its message.
 */
package kd.bos.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.validate.AbstractValidator;

public final class OperationExecutor {
    private static final Map<String, String> STATUS = Map.of("submit", "B", "unsubmit", "A", "audit", "C", "unaudit", "A");

    private OperationExecutor() {
    }

    public static OperationResult execute(String operation, String entity, DynamicObject[] bills, OperateOption option) {
        OperationResult result = new OperationResult();
        Map<String, Map<Long, DynamicObject>> before = DataStore.snapshot();
        try {
            run(operation, entity, bills, option == null ? OperateOption.create() : option, result);
        } catch (RuntimeException e) {
            DataStore.restore(before);
            result.setSuccess(false);
            result.getSuccessPkIds().clear();
            result.getBillNos().clear();
            result.setMessage(e.getMessage());
            result.getMessages().add(e.getMessage());
        }
        return result;
    }

    private static void run(String operation, String entity, DynamicObject[] bills, OperateOption option,
                            OperationResult result) {
        List<AbstractValidator> validators = new ArrayList<>();
        List<AbstractOperationServicePlugIn> services = new ArrayList<>();
        String pushTarget = null;
        for (String name : OperationRegistry.plugins(entity, operation)) {
            if (name.startsWith("push:")) {
                pushTarget = name.substring("push:".length());
                continue;
            }
            Object plugin = newPlugin(name);
            if (plugin instanceof AbstractValidator) {
                validators.add((AbstractValidator) plugin);
            } else {
                ((AbstractOperationServicePlugIn) plugin).initialize(option, result);
                services.add((AbstractOperationServicePlugIn) plugin);
            }
        }
        services.forEach(s -> s.onPreparePropertys(new ArrayList<>()));
        ExtendedDataEntity[] all = new ExtendedDataEntity[bills.length];
        for (int i = 0; i < bills.length; i++) {
            all[i] = new ExtendedDataEntity(bills[i]);
        }
        Set<ExtendedDataEntity> rejected = new LinkedHashSet<>();
        for (AbstractValidator validator : validators) {
            validator.initialize(option, all);
            validator.validate();
            validator.getErrors().forEach((bill, errors) -> {
                rejected.add(bill);
                errors.forEach(e -> result.getMessages().add(bill.getBillNo() + ": " + e));
            });
            result.getMessages().addAll(validator.getWarnings());
        }
        List<ExtendedDataEntity> passed = new ArrayList<>();
        for (ExtendedDataEntity bill : all) {
            if (!rejected.contains(bill)) {
                passed.add(bill);
            }
        }
        result.setSuccess(rejected.isEmpty());
        if (passed.isEmpty()) {
            return;
        }
        DynamicObject[] objs = passed.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        services.forEach(s -> s.beforeExecuteOperationTransaction(passed));
        services.forEach(s -> s.beginOperationTransaction(objs));
        for (DynamicObject bill : objs) {
            // In this stub the new bill status comes from the fixed STATUS table, while the
            // platform takes the status field and value from each operation's own settings.
            changeStatus(operation, bill);
        }
        if ("delete".equals(operation)) {
            for (DynamicObject bill : objs) {
                DataStore.delete(entity, bill.getPkValue());
            }
        } else {
            DataStore.save(objs);
        }
        if (pushTarget != null) {
            List<DynamicObject> targets = new ArrayList<>();
            for (DynamicObject bill : objs) {
                DynamicObject target = BotpPush.push(bill, pushTarget);
                target.set("billno", DataStore.nextNumber(pushTarget));
                targets.add(target);
            }
            DataStore.save(targets.toArray(new DynamicObject[0]));
        }
        DynamicObject[] before = Arrays.stream(objs).map(DynamicObject::copy).toArray(DynamicObject[]::new);
        services.forEach(s -> s.endOperationTransaction(objs));
        for (int i = 0; i < objs.length && !"delete".equals(operation); i++) {
            // Fields the services set on the bills before the commit are committed too, over what they saved meanwhile.
            DynamicObject stored = DataStore.loadById(entity, objs[i].getPkValue());
            boolean changed = false;
            for (Map.Entry<String, Object> field : objs[i].getValues().entrySet()) {
                if (stored != null && !String.valueOf(field.getValue()).equals(String.valueOf(before[i].get(field.getKey())))) {
                    stored.set(field.getKey(), field.getValue());
                    changed = true;
                }
            }
            if (changed) {
                DataStore.save(new DynamicObject[]{stored});
            }
        }
        services.forEach(s -> s.afterExecuteOperationTransaction(objs));
        for (DynamicObject bill : objs) {
            result.getSuccessPkIds().add(bill.getPkValue());
            result.getBillNos().put(bill.getPkValue(), bill.getString("billno"));
        }
    }

    private static void changeStatus(String operation, DynamicObject bill) {
        if ("save".equals(operation) && bill.getString("billstatus").isEmpty()) {
            bill.set("billstatus", "A");
        }
        if (("save".equals(operation) || "submit".equals(operation)) && bill.getString("billno").isEmpty()) {
            bill.set("billno", DataStore.nextNumber(bill.getDataEntityType().getName()));
        }
        String status = STATUS.get(operation);
        if (status != null) {
            bill.set("billstatus", status);
        }
        if ("audit".equals(operation)) {
            bill.set("auditor", RequestContext.get().getCurrUserId());
            bill.set("auditdate", new Date());
        }
    }

    private static Object newPlugin(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in not found: " + className, e);
        }
    }
}
